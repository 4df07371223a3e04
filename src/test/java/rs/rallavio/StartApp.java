/*
 * main runs the single Screen test through JUnit, prints each failure's trace and exits with 0 on
 * success or 1 otherwise. Screen.start reads its target and output folder from the start.uri and
 * start.out system properties, opens the chosen activity, and switches to PanicActivity when the
 * player hands over to it. It then prints the visible view tree and writes the PNG, named after
 * the final activity. Because View.draw does not paint SurfaceView content, save paints the
 * surfaces itself before the views over them.
 */
package rs.rallavio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.touch.TouchOverlayView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start: runs the app under Robolectric, its host here. With no argument it launches
 * MainActivity; given a SWF file path or an http(s) URL it opens PlayerActivity with that Uri, as
 * the launcher's callback does. It prints what the screen shows and saves a PNG of it.
 */
public final class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Screen {

        @Test
        public void start() throws Exception {
            // A blank or absent start.uri means the launcher; surrounding spaces are trimmed
            // first.
            String arg = System.getProperty("start.uri", "").trim();
            File out = new File(System.getProperty("start.out", "target/start"));
            // Creates any missing folders; the result is ignored, so an unwritable path only fails
            // when the PNG is opened.
            out.mkdirs();
            Activity activity;
            if (arg.isEmpty()) {
                activity = Robolectric.buildActivity(activityClass("MainActivity")).setup().get();
            } else {
                Uri uri = arg.matches("(?i)https?://.*") ? Uri.parse(arg) : Uri.fromFile(new File(arg).getAbsoluteFile());
                // The player is landscape (its manifest entry): a phone on its side.
                RuntimeEnvironment.setQualifiers("w780dp-h360dp-land");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).setClassName("com.flashport.generated.app", "rs.rallavio.PlayerActivity");
                activity = Robolectric.buildActivity(activityClass("PlayerActivity"), intent).setup().get();
            }
            ShadowLooper.idleMainLooper();
            // A player that failed hands over to the next activity (the panic screen).
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // An implicit intent has no component, hence the null check; only a class name ending
            // in PanicActivity triggers the switch.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("PanicActivity")) {
                activity = Robolectric.buildActivity(activityClass("PanicActivity"), next).setup().get();
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(root, "  ");
            File png = new File(out, activity.getClass().getSimpleName() + ".png");
            save(root, png);
            System.out.println("Screenshot: " + png.getPath());
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
            // Looked up by name at run time; an unknown name throws ClassNotFoundException and
            // fails the run.
            return (Class<? extends Activity>) Class.forName("rs.rallavio." + name);
        }

        private static void print(View view, String indent) {
            // An invisible view is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Order matters: EditText and Button are both TextViews, so the narrower checks come
            // first; an empty plain TextView falls through to the class-and-size line.
            if (view instanceof EditText) {
                EditText field = (EditText) view;
                System.out.println(indent + "[field] \"" + field.getText() + "\"" + (field.getHint() != null ? " hint: " + field.getHint() : ""));
            } else if (view instanceof Button) {
                System.out.println(indent + "[button] " + ((Button) view).getText());
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + "[text] " + ((TextView) view).getText());
            } else if (!(view instanceof ViewGroup)) {
                System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + view.getWidth() + "x" + view.getHeight());
            }
            // ViewGroups print no line of their own and children keep the same indent, so the
            // output is a flat list in tree order.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent);
                }
            }
        }

        private static void drawSurfaces(View view, Canvas canvas) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            int[] at = new int[2];
            // Window coordinates place each surface correctly on the one canvas that covers the
            // whole decor view.
            view.getLocationInWindow(at);
            if (view instanceof BitmapSurfaceView && ((BitmapSurfaceView) view).bitmap != null) {
                // Scaled to cover the view and centred, as BitmapSurfaceView.drawFrame does.
                Bitmap frame = ((BitmapSurfaceView) view).bitmap;
                // Cover scaling takes the larger ratio, so the frame fills the view and is cropped
                // on one axis: a 320x240 frame in a 1000x500 view gets scale 3.125, size 1000x750,
                // left 0 and top -125.
                float scale = Math.max((float) view.getWidth() / frame.getWidth(), (float) view.getHeight() / frame.getHeight());
                int w = (int) (frame.getWidth() * scale);
                int h = (int) (frame.getHeight() * scale);
                int left = at[0] + (view.getWidth() - w) / 2;
                int top = at[1] + (view.getHeight() - h) / 2;
                canvas.drawBitmap(frame, null, new Rect(left, top, left + w, top + h), ((BitmapSurfaceView) view).paint);
            }
            if (view instanceof TouchOverlayView && view.getWidth() > 0) {
                // Its redraw clears what it draws on, so it draws on a layer of its own.
                Bitmap layer = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                ((TouchOverlayView) view).redrawTask.draw(new Canvas(layer));
                // Drawn at the view's window position; areas the redraw cleared stay transparent
                // over the surface beneath.
                canvas.drawBitmap(layer, at[0], at[1], null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
                }
            }
        }

        private static void save(View root, File png) throws Exception {
            // At least 1, since createBitmap rejects a zero width or height, as a root that was
            // never laid out would give.
            int width = Math.max(1, root.getWidth());
            int height = Math.max(1, root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // View.draw leaves SurfaceViews empty: the window background, then what the surfaces
            // show, then the views over them.
            if (root.getBackground() != null) {
                root.getBackground().draw(canvas);
                // Removed after painting so root.draw below does not paint the background again
                // over the surfaces.
                root.setBackground(null);
            }
            drawSurfaces(root, canvas);
            root.draw(canvas);
            try (FileOutputStream stream = new FileOutputStream(png)) {
                // Try-with-resources closes the file even when compression throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
    }
}
