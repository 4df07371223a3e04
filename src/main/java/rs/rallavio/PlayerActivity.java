package rs.rallavio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.touch.TouchOverlayView;

import com.flashport.generated.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;

import org.json.JSONObject;

import swf.SwfMovie;

/**
 * Plays the SWF movie whose Uri it was started with (a file, a content Uri or an http(s) URL): the
 * engine's frames show in a BitmapSurfaceView, under the gamepad overlay, the keyboard panel, the
 * keyboard and menu buttons and the toast. A movie that can't be read or played ends on the panic
 * screen.
 */
public final class PlayerActivity extends b.n_2 implements OverlayHost, SurfaceHolder.Callback {

    public static final String TAG = "Player";
    /** Key names as the gamepad sends them, their labels, and their column and row in the panel. */
    public static final String[] PANEL_KEYS = {"ArrowUp", "ArrowLeft", "ArrowDown", "ArrowRight", "Enter", " "};
    public static final String[] PANEL_LABELS = {"↑", "←", "↓", "→", "Enter", "Space"};
    public static final int[] PANEL_CELLS = {1, 0, 0, 1, 1, 1, 2, 1, 4, 0, 4, 1};

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable frameTask = this::nextFrame;
    public BitmapSurfaceView surfaceView;
    public TouchOverlayView overlay;
    public ToastView toast;
    public ConstraintLayout keyboardPanel;
    /** Hides the loading text when the first frame is shown. */
    public SplashCallback splash;
    public volatile SwfMovie movie;
    /** Set while the movie's surface exists; frames are drawn to it only then. */
    public boolean surfaceReady;
    public int framesCounted;
    public long framesSince;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogFiles.context = getApplicationContext();
        new File(getFilesDir(), "diagnostics").mkdirs();
        FrameLayout root = new FrameLayout(this);
        surfaceView = new BitmapSurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The gamepad over the movie, with its shipped default layout (and the saved one).
        overlay = new TouchOverlayView(this, this, new ActivityContent(this, 2));
        try (InputStream in = getAssets().open("gamepad_layout.json")) {
            overlay.loadLayout(new JSONObject(new String(readAll(in), "UTF-8")));
        } catch (Exception e) {
            LogFiles.instance.appendLog(TAG, "gamepad layout " + e);
        }
        overlay.setOverlayVisible(true);
        root.addView(overlay, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TextView loading = new TextView(this);
        loading.setText(R.string.loading);
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        splash = new SplashCallback(loading);
        toast = new ToastView(this);
        keyboardPanel = new ConstraintLayout(this);
        keyboardPanel.setBackgroundColor(0x80000000);
        int cell = toast.dpToPx(56);
        for (int i = 0; i < PANEL_KEYS.length; i++) {
            Button key = new Button(this);
            key.setText(PANEL_LABELS[i]);
            String name = PANEL_KEYS[i];
            key.setOnTouchListener((view, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    handleKeyEvent(this, name, action == MotionEvent.ACTION_DOWN);
                }
                return false;
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(i < 4 ? cell : 2 * cell, cell);
            params.leftMargin = PANEL_CELLS[2 * i] * cell;
            params.topMargin = PANEL_CELLS[2 * i + 1] * cell;
            keyboardPanel.addView(key, params);
        }
        keyboardPanel.setVisibility(View.GONE);
        root.addView(keyboardPanel, new FrameLayout.LayoutParams(6 * cell, 2 * cell, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        LinearLayout bar = new LinearLayout(this);
        Button keys = new Button(this);
        keys.setText(R.string.keys);
        keys.setOnClickListener(new ClickHandler(keyboardPanel, 0));
        bar.addView(keys);
        Button menu = new Button(this);
        menu.setText(R.string.menu);
        menu.setOnClickListener(new ClickHandler(this, 1));
        bar.addView(menu);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        root.addView(toast, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);

        Uri uri = getIntent().getData();
        LogFiles.instance.appendLog(TAG, "open " + uri);
        String scheme = String.valueOf(uri.getScheme());
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            // The network is not used on the main thread; the bytes come back to it.
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    try {
                        byte[] bytes = readAll(connection.getInputStream());
                        handler.post(() -> load(uri, bytes));
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    handler.post(() -> panic(e));
                }
            }, "swf-download").start();
        } else {
            try {
                load(uri, readAll(getContentResolver().openInputStream(uri)));
            } catch (Exception e) {
                panic(e);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteStreamsKt.copyTo(stream, out, 8192);
            return out.toByteArray();
        }
    }

    /** Gives the bytes to the engine and starts the frame loop; a file that is not a SWF panics. */
    public final void load(Uri uri, byte[] bytes) {
        try {
            movie = new SwfMovie(bytes);
        } catch (Exception e) {
            panic(e);
            return;
        }
        SwfMovie m = movie;
        LogFiles.instance.appendLog(TAG, "loaded " + m.signature + " v" + m.version + " " + m.width + "x" + m.height + " " + m.frameRate + " fps " + m.frameCount + " frames");
        surfaceView.bitmap = m.bitmap;
        showToast(getString(R.string.movie_info, uri.getLastPathSegment(), m.width, m.height, m.frameRate, m.frameCount));
        framesSince = SystemClock.uptimeMillis();
        nextFrame();
    }

    /** Draws the engine's next frame, counts the frame rate and schedules the one after. */
    public final void nextFrame() {
        SwfMovie m = movie;
        m.drawFrame();
        if (surfaceReady) {
            surfaceView.drawFrame();
        }
        if (splash.view.getVisibility() == View.VISIBLE) {
            new LazyLaunchProvider(0, splash).invoke();
        }
        framesCounted++;
        long now = SystemClock.uptimeMillis();
        if (now - framesSince >= 1000L) {
            overlay.setFps(framesCounted * 1000f / (now - framesSince));
            framesCounted = 0;
            framesSince = now;
        }
        // A frame rate of 0 would overflow the delay, so at least one frame a second is shown.
        handler.postDelayed(frameTask, (long) (1000f / Math.max(1f, m.frameRate)));
    }

    /** Reports a fatal error on the panic screen and closes the player. */
    public final void panic(Exception e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        LogFiles.instance.appendLog(TAG, "error " + message);
        startActivity(new Intent(this, PanicActivity.class).putExtra("message", message));
        finish();
    }

    public final void showToast(String message) {
        toast.messageView.setText(message);
        toast.animate().cancel();
        toast.setAlpha(1f);
        toast.setVisibility(View.VISIBLE);
        toast.removeCallbacks(toast.hideAction);
        toast.postDelayed(toast.hideAction, 2500L);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacks(frameTask);
        super.onDestroy();
    }

    /** Passes a key press or release to the engine; keys before the movie has loaded are dropped. */
    public static Object handleKeyEvent(PlayerActivity activity, String key, Boolean pressed) {
        SwfMovie m = activity.movie;
        if (m != null) {
            m.keyEvent(key, pressed);
        }
        return Unit.INSTANCE;
    }

    public static void toggleKeyboardPanel(ConstraintLayout panel, View view) {
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The player's menu: the gamepad's edit mode and the diagnostics log export. */
    public static void onContextMenuButton(PlayerActivity activity, View view) {
        PopupMenu popup = new PopupMenu(activity, view);
        popup.getMenu().add(0, 1, 0, R.string.edit_controls);
        popup.getMenu().add(0, 2, 0, R.string.export_log);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                activity.overlay.editMode = true;
                activity.overlay.requestRedraw();
            } else {
                activity.dismiss();
            }
            return true;
        });
        popup.show();
    }

    /** Hides the loading text once the movie shows. */
    public static Object runSplashCallback(SplashCallback callback) {
        callback.view.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Exports the diagnostics log to Downloads and keeps the newest ten there (the context menu's
     * item and the gamepad's log button).
     */
    @Override
    public void dismiss() {
        LogFiles.instance.appendLog(TAG, "export log");
        File log = new File(new File(getFilesDir(), "diagnostics"), "current.log");
        LogFiles.publishLog(this, log);
        LogFiles.pruneOldLogs(this);
        showToast(getString(log.exists() ? R.string.log_export_failed : R.string.log_exported));
    }
}
