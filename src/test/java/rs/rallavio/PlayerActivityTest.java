package rs.rallavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import swf.SwfMovie;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerActivityTest {

    static final String FWS = "src/test/resources/swf/movie.swf";
    static final String CWS = "src/test/resources/swf/movie-cws.swf";

    static PlayerActivity open(Uri uri) {
        return Robolectric.buildActivity(PlayerActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }

    static PlayerActivity open(String path) {
        return open(Uri.fromFile(new File(path).getAbsoluteFile()));
    }

    static View find(PlayerActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static void assertStage(PlayerActivity activity, int width, int height, float fps, int frames, int background) {
        SwfMovie movie = activity.movie;
        assertEquals(10, movie.version);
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
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals((frame + 3) % 10, fws.movie.frame);

        Uri content = Uri.parse("content://downloads/movie-cws.swf");
        Shadows.shadowOf(fws.getContentResolver()).registerInputStream(content, new FileInputStream(CWS));
        assertStage(open(content), 550, 400, 24f, 48, 0xffffcc00);

        byte[] bytes = Files.readAllBytes(new File(CWS).toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            PlayerActivity http = open(Uri.parse("http://localhost:" + server.getAddress().getPort() + "/m.swf"));
            for (int i = 0; i < 100 && http.movie == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertStage(http, 550, 400, 24f, 48, 0xffffcc00);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void keyThroughHandleKeyEventReachesEngine() {
        PlayerActivity activity = open(FWS);
        PlayerActivity.handleKeyEvent(activity, "ArrowUp", true);
        assertEquals("[ArrowUp]", activity.movie.heldKeys.toString());
        PlayerActivity.handleKeyEvent(activity, "ArrowUp", false);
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
            Files.write(file.toPath(), c[0].getBytes("ISO-8859-1"));
            PlayerActivity activity = open(file.getPath());
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("rs.rallavio.PanicActivity", next.getComponent().getClassName());
            assertTrue(next.getStringExtra("message"), next.getStringExtra("message").startsWith(c[1]));
            assertTrue(activity.isFinishing());
        }
    }
}
