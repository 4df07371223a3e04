/*
 * Exercises PlayerActivity under Robolectric with native graphics, so the stage bitmap holds real
 * pixels that can be read back. Each test opens the activity with an ACTION_VIEW intent for a SWF
 * taken from a file, a content Uri or a local HTTP server. The tests then check the parsed movie
 * and drawn stage, key input, the keyboard panel, the toast and the menu. They also cover log
 * export into MediaStore Downloads and the hand-off to PanicActivity on bad input. The helpers are
 * static and package-visible.
 */
package rs.rallavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import swf.SwfMovie;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerActivityTest {

    /**
     * Fixture movies: one uncompressed (FWS) and one zlib-compressed (CWS).
     */
    static final String FWS = "src/test/resources/swf/movie.swf";
    static final String CWS = "src/test/resources/swf/movie-cws.swf";

    static PlayerActivity open(Uri uri) {
        return Robolectric.buildActivity(PlayerActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }

    static PlayerActivity open(String path) {
        // Made absolute so the file Uri does not depend on the working directory.
        return open(Uri.fromFile(new File(path).getAbsoluteFile()));
    }

    static View find(PlayerActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the string; get(0) throws when none match, so a
        // missing label fails at the lookup.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static void assertStage(PlayerActivity activity, int width, int height, float fps, int frames, int background) {
        SwfMovie movie = activity.movie;
        assertEquals(10, movie.version);
        // Width, height, rate and frame count are joined into one string so a mismatch shows all
        // four values at once.
        assertEquals(width + "x" + height + " " + fps + " " + frames, movie.width + "x" + movie.height + " " + movie.frameRate + " " + movie.frameCount);
        assertEquals(width, activity.surfaceView.bitmap.getWidth());
        assertEquals(height, activity.surfaceView.bitmap.getHeight());
        // The bar starts at the left; the top-right pixel is the movie's background.
        assertEquals(background, activity.surfaceView.bitmap.getPixel(width - 1, 0));
        assertEquals(View.GONE, activity.splash.view.getVisibility());
    }

    @Test
    public void playsFwsFromFileCwsFromContentAndHttp() throws Exception {
        PlayerActivity fws = open(FWS);
        assertStage(fws, 320, 240, 12f, 10, 0xff336699);
        int frame = fws.movie.frame;
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // At 12 fps a frame lasts about 83 ms, so 250 ms advances three frames; the modulo wraps
        // past the tenth frame, e.g. from 8 to 1.
        assertEquals((frame + 3) % 10, fws.movie.frame);

        Uri content = Uri.parse("content://downloads/movie-cws.swf");
        // The shadow resolver hands out the CWS file's stream when this content Uri is opened.
        Shadows.shadowOf(fws.getContentResolver()).registerInputStream(content, new FileInputStream(CWS));
        assertStage(open(content), 550, 400, 24f, 48, 0xffffcc00);

        byte[] bytes = Files.readAllBytes(new File(CWS).toPath());
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            PlayerActivity http = open(Uri.parse("http://localhost:" + server.getAddress().getPort() + "/m.swf"));
            // The HTTP load completes asynchronously, so the loop sleeps and idles the looper up
            // to 100 times (about 5 s) until the movie appears.
            for (int i = 0; i < 100 && http.movie == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertStage(http, 550, 400, 24f, 48, 0xffffcc00);
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }

    @Test
    public void keyThroughHandleKeyEventReachesEngine() {
        PlayerActivity activity = open(FWS);
        // The gamepad's player callback (ActivityContent's default kind) calls handleKeyEvent.
        activity.overlay.player.invoke("ArrowUp", true);
        // heldKeys holds the names of keys currently down; the release must empty it again.
        assertEquals("[ArrowUp]", activity.movie.heldKeys.toString());
        activity.overlay.player.invoke("ArrowUp", false);
        assertTrue(activity.movie.heldKeys.isEmpty());
    }

    @Test
    public void notSwfEndsOnPanicScreen() throws Exception {
        String[][] cases = {
            {"hello, world", "Not a SWF file: it starts with neither FWS nor CWS"},
            {"ZWS\n\0\0\0\0", "LZMA-compressed SWF (ZWS) is not supported"},
            {"FWS\n\u0010\0\0\0", "Broken SWF file: java.lang.ArrayIndexOutOfBoundsException"},
        };
        for (String[] c : cases) {
            File file = File.createTempFile("movie", ".swf");
            // ISO-8859-1 turns each char, including the NUL escapes, into exactly one byte.
            Files.write(file.toPath(), c[0].getBytes("ISO-8859-1"));
            PlayerActivity activity = open(file.getPath());
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("rs.rallavio.PanicActivity", next.getComponent().getClassName());
            // startsWith is used because the broken-file message continues past the exception
            // name; the full message doubles as the failure text.
            assertTrue(next.getStringExtra("message"), next.getStringExtra("message").startsWith(c[1]));
            // After handing over to the panic screen, the player must be finishing itself.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void keyboardPanelTogglesAndItsKeyActs() {
        PlayerActivity activity = open(FWS);
        assertEquals(View.GONE, activity.keyboardPanel.getVisibility());
        find(activity, "Keys").performClick();
        assertEquals(View.VISIBLE, activity.keyboardPanel.getVisibility());
        View enter = find(activity, "Enter");
        // Holding follows the touch: a down at (5, 5) inside the key presses Enter and the
        // matching up releases it.
        enter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("[Enter]", activity.movie.heldKeys.toString());
        enter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(activity.movie.heldKeys.isEmpty());
        find(activity, "Keys").performClick();
        assertEquals(View.GONE, activity.keyboardPanel.getVisibility());
    }

    @Test
    public void toastShowsThenFadesOut() {
        PlayerActivity activity = open(FWS);
        assertEquals(View.VISIBLE, activity.toast.getVisibility());
        // The toast reports the file name, stage size, rate and frame count, matching the header
        // values checked in assertStage.
        assertEquals("movie.swf: 320×240, 12 fps, 10 frames", activity.toast.messageView.getText().toString());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.toast.getVisibility());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Still shown after 2 s but gone by 3 s in total, so the fade-out ends between those two
        // marks.
        assertEquals(View.GONE, activity.toast.getVisibility());
    }

    @Test
    public void contextMenuEditsControlsAndExportsPrunedLog() throws Exception {
        PlayerActivity activity = open(FWS);
        File log = new File(activity.getFilesDir(), "diagnostics/current.log");
        String lines = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // So far the log holds exactly two timestamped lines: opening the file Uri and the header
        // summary.
        assertTrue(lines, lines.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[Player\\] open file:/.*/movie\\.swf\n"
                + "\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[Player\\] loaded FWS v10 320x240 12\\.0 fps 10 frames\n"));

        // MediaStore (Robolectric's fake) holds twelve exported logs, oldest first, and a file of
        // another name; it keeps relative_path as given, so these carry the slash MediaStore adds.
        ContentResolver resolver = activity.getContentResolver();
        Uri downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        String folder = "Download/FlashPort日志/";
        // Row 0 is notes.txt and rows 1 to 12 are flashport_1 to flashport_12; date_added is set
        // afterwards to 1000 + i, so lower numbers are older.
        for (int i = 0; i < 13; i++) {
            ContentValues values = new ContentValues();
            values.put("_display_name", i == 0 ? "notes.txt" : "flashport_" + i + ".log");
            values.put("mime_type", "application/octet-stream");
            values.put("relative_path", folder);
            Uri row = resolver.insert(downloads, values);
            values.clear();
            values.put("date_added", 1000 + i);
            resolver.update(row, values, null, null);
        }

        find(activity, "Menu").performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(Shadows.shadowOf(menu).isShowing());
        assertEquals("Edit controls", menu.getMenu().getItem(0).getTitle().toString());
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertTrue(activity.overlay.editMode);
        MenuItem export = menu.getMenu().getItem(1);
        assertEquals("Export log", export.getTitle().toString());
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(export);

        // The export is the 14th row; its bytes are read back through the provider.
        Uri exportedRow = ContentUris.withAppendedId(downloads, 14);
        String exported;
        try (InputStream in = resolver.openInputStream(exportedRow)) {
            exported = new String(in.readAllBytes(), "UTF-8");
        }
        // The export begins with the lines logged before it and ends with its own entry;
        // afterwards the current log file is gone.
        assertTrue(exported, exported.startsWith(lines));
        assertTrue(exported, exported.endsWith("[Player] export log\n"));
        assertTrue(!log.exists());
        Cursor row = resolver.query(exportedRow, new String[] {"_display_name", "relative_path", "is_pending"}, null, null, null);
        row.moveToFirst();
        // Name is flashport_ with an eight-digit and a six-digit number; the trailing .* allows
        // any suffix the provider adds.
        assertTrue(row.getString(0), row.getString(0).matches("flashport_\\d{8}_\\d{6}\\.log.*"));
        // The stored path has no trailing slash, and is_pending 0 shows the row was finalised.
        assertEquals("Download/FlashPort日志 0", row.getString(1) + " " + row.getInt(2));
        row.close();
        // The two oldest exported logs are gone; the other file stays.
        ArrayList<String> names = new ArrayList<>();
        // Selecting on the slashed folder lists the seeded rows; the export row, stored without
        // the slash, does not match.
        Cursor rows = resolver.query(downloads, new String[] {"_display_name"}, "relative_path=?", new String[] {folder}, "_id");
        while (rows.moveToNext()) {
            names.add(rows.getString(0).replace(".bin", ""));
        }
        rows.close();
        // flashport_1 and flashport_2, with dates 1001 and 1002, were deleted; notes.txt survives
        // because its name does not follow the export pattern.
        assertEquals("[notes.txt, flashport_3.log, flashport_4.log, flashport_5.log, flashport_6.log, flashport_7.log, flashport_8.log, flashport_9.log, flashport_10.log, flashport_11.log, flashport_12.log]", names.toString());
        assertEquals("Log exported to Downloads", activity.toast.messageView.getText().toString());
    }
}
