/*
 * Drives the touch gamepad overlay of a real PlayerActivity under Robolectric by feeding
 * MotionEvents straight to onTouchEvent. The tests then check three things: which keys the
 * player's movie holds, what the overlay draws, and what its saved layout and edit menu change.
 * Every test starts from overlay(), which launches the activity on a test SWF file and runs the
 * main looper's pending work. Key presses reach the movie on the overlay's dispatch thread, so
 * held() must idle that thread before reading. Saved layout and the FPS setting outlive one
 * overlay, so a later overlay() call sees what an earlier one stored.
 */
package app.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import kotlin.Triple;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rs.rallavio.PlayerActivity;

/**
 * The landscape 780×360 dp screen fixes the overlay's size, and so where each control's centre
 * lands in pixels. NATIVE graphics mode makes Bitmap and Canvas really render, which drawnPixel
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchOverlayViewTest {

    /** The gamepad overlay of a new player playing a movie. */
    private static TouchOverlayView overlay() {
        // getAbsoluteFile turns the path into a full file path, so the Uri does not hold a path
        // relative to the working directory.
        Uri movie = Uri.fromFile(new File("src/test/resources/swf/movie.swf").getAbsoluteFile());
        // setup() takes the activity through create, start and resume, so its overlay field is set
        // when it is read below.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, new Intent(Intent.ACTION_VIEW, movie)).setup().get();
        // Runs whatever the activity posted to the main looper during setup before the overlay is
        // handed to the test.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.overlay;
    }

    private static PlayerActivity player(TouchOverlayView view) {
        return (PlayerActivity) view.player.activity;
    }

    private static boolean touch(TouchOverlayView view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The returned boolean is whether the
        // overlay took the event, which the toggle test uses to see a disabled overlay decline a
        // touch.
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static boolean tap(TouchOverlayView view, float x, float y) {
        // Only the DOWN's result is returned. The UP is still sent so that no key is left held
        // after the tap.
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    private static TouchControl button(TouchOverlayView view, String id) {
        for (TouchControl b : view.buttons) {
            if (b.id.equals(id)) return b;
        }
        // A missing id fails the test with the id as the message, rather than letting a null reach
        // the caller.
        throw new AssertionError(id);
    }

    private static float centreX(TouchOverlayView view, TouchControl b) {
        // toScreenX gives the control's left edge in pixels, and the test takes width times
        // scaleFactor as its on-screen width. Adding half of that width gives the centre.
        return view.toScreenX(b.x) + b.width * view.scaleFactor / 2f;
    }

    private static float centreY(TouchOverlayView view, TouchControl b) {
        return view.toScreenY(b.y) + b.height * view.scaleFactor / 2f;
    }

    private static void tapButton(TouchOverlayView view, String id) {
        TouchControl b = button(view, id);
        tap(view, centreX(view, b), centreY(view, b));
    }

    private static void menu(TouchOverlayView view, int item) {
        // Each Triple holds the menu item's id first and its on-screen RectF second. The loop taps
        // the centre of the first entry whose id equals item, comparing the boxed int with equals.
        for (Object o : view.buildMenuButtons()) {
            Triple entry = (Triple) o;
            RectF r = (RectF) entry.getSecond();
            if (entry.getFirst().equals(item)) {
                tap(view, r.centerX(), r.centerY());
                return;
            }
        }
        throw new AssertionError(item);
    }

    /** The keys the player's engine holds once the dispatch thread has run its tasks. */
    private static String held(TouchOverlayView view) {
        // The press and release tasks wait on this looper until it is idled. Keys are joined with
        // commas in the order the movie holds them, and no held key gives "".
        shadowOf(view.dispatchThread.getLooper()).idle();
        return String.join(",", player(view).movie.heldKeys);
    }

    @Test
    public void buttonAndDpadTouchesPressThenReleaseKeys() {
        TouchOverlayView view = overlay();
        // The default layout gives the d-pad entry first, followed by the four plain buttons in
        // this order.
        assertEquals(Arrays.asList("__dpad_visual", "jump", "fire", "start", "toggle"),
                Arrays.asList(view.buttons.stream().map(b -> b.id).toArray()));
        TouchControl fire = button(view, "fire");
        // A DOWN at fire's centre holds z, and the UP at the same point releases it.
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, centreX(view, fire), centreY(view, fire)));
        assertEquals("z", held(view));
        touch(view, MotionEvent.ACTION_UP, centreX(view, fire), centreY(view, fire));
        assertEquals("", held(view));

        // Right of the pad's centre, then sliding up-left of it, then lifting.
        TouchControl pad = button(view, "__dpad_visual");
        // r is half the pad's on-screen width. A touch at cx + r/2 lies halfway to the right edge,
        // and (cx − r/2, cy − r/2) lies up and to the left.
        float cx = centreX(view, pad), cy = centreY(view, pad), r = pad.width * view.scaleFactor / 2f;
        touch(view, MotionEvent.ACTION_DOWN, cx + r * 0.5f, cy);
        assertEquals("ArrowRight", held(view));
        // A MOVE alone swaps the held keys: ArrowRight goes, and the two diagonal keys come in,
        // with no UP in between.
        touch(view, MotionEvent.ACTION_MOVE, cx - r * 0.5f, cy - r * 0.5f);
        assertEquals("ArrowUp,ArrowLeft", held(view));
        touch(view, MotionEvent.ACTION_UP, cx - r * 0.5f, cy - r * 0.5f);
        assertEquals("", held(view));
        // An empty keyHoldCounts after the final UP shows that every key pressed during the slide
        // was released.
        assertTrue(view.keyHoldCounts.isEmpty());
    }

    /** The colour of the overlay's drawing at the control's centre. */
    private static int drawnPixel(TouchOverlayView view, TouchControl b) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The redraw task draws straight into the bitmap's canvas, not through the view hierarchy.
        // The pixel is read at the control's centre, truncated to int.
        view.redrawTask.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) centreX(view, b), (int) centreY(view, b));
    }

    private static int drawnAlpha(TouchOverlayView view, TouchControl b) {
        return Color.alpha(drawnPixel(view, b));
    }

    @Test
    public void toggleControlsHidesAndShowsTheOtherControls() {
        TouchOverlayView view = overlay();
        TouchControl fire = button(view, "fire");
        TouchControl toggle = button(view, "toggle");
        // With the controls hidden, fire's centre draws fully transparent while the toggle still
        // draws. That lets the toggle be tapped again to bring the controls back.
        assertTrue(drawnAlpha(view, fire) > 0);
        tapButton(view, "toggle");
        assertFalse(view.touchEnabled);
        assertEquals(0, drawnAlpha(view, fire));
        assertTrue(drawnAlpha(view, toggle) > 0);
        // With touchEnabled false, the overlay declines the DOWN on fire and holds no key.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, centreX(view, fire), centreY(view, fire)));
        assertEquals("", held(view));
        tapButton(view, "toggle");
        assertTrue(view.touchEnabled);
        assertTrue(drawnAlpha(view, fire) > 0);
        touch(view, MotionEvent.ACTION_DOWN, centreX(view, fire), centreY(view, fire));
        assertEquals("z", held(view));
    }

    @Test
    public void savedLayoutSurvivesANewOverlayAndRestoreBringsTheDefaultBack() {
        TouchOverlayView view = overlay();
        TouchControl fire = button(view, "fire");
        float defaultX = fire.x;
        // With editMode set directly, a drag on fire moves the control instead of pressing z.
        view.editMode = true;
        float x = centreX(view, fire), y = centreY(view, fire);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A drag of 40 × density pixels moves fire.x by exactly 40. For example, at density 2 an
        // 80 px drag lowers x by 40.
        touch(view, MotionEvent.ACTION_MOVE, x - 40 * view.density, y);
        touch(view, MotionEvent.ACTION_UP, x - 40 * view.density, y);
        assertEquals(defaultX - 40, fire.x, 0.01f);
        // Menu item 10 stores the current layout and sets the toast text checked next.
        menu(view, 10);
        assertEquals("已保存布局", view.toastText);

        // A new overlay() builds a fresh activity, which loads the stored layout, so fire starts
        // where it was dragged.
        TouchOverlayView next = overlay();
        assertEquals(defaultX - 40, button(next, "fire").x, 0.01f);
        next.editMode = true;
        // Item 11 puts the default back in this overlay and keeps all five controls. The overlay()
        // built after it also shows the default x, so the restore replaced the stored layout too.
        menu(next, 11);
        assertEquals(defaultX, button(next, "fire").x, 0.01f);
        assertEquals(5, next.buttons.size());
        assertEquals(defaultX, button(overlay(), "fire").x, 0.01f);
    }

    /** The player's overlay with a layout of two pads of one size, a grey cross and a green disc. */
    private static TouchOverlayView twoPads() throws Exception {
        TouchOverlayView view = overlay();
        // Both lists are emptied first, so after loadLayout they hold only the two pads from the
        // JSON, with no default controls left over.
        view.buttons.clear();
        view.dpads.clear();
        view.loadLayout(new JSONObject("{\"version\": 2, \"buttons\": ["
                + "{\"kind\": \"dpad\", \"x\": 0.04, \"y\": 0.5, \"width\": 0.17, \"image\": \"gamepad/dpad.png\"},"
                + "{\"kind\": \"dpad\", \"x\": 0.6, \"y\": 0.5, \"width\": 0.17, \"image\": \"gamepad/button.png\"}]}"));
        return view;
    }

    @Test
    public void twoPadsKeepTheirOwnImageAndSavedPlace() throws Exception {
        TouchOverlayView view = twoPads();
        TouchControl first = view.buttons.get(0), second = view.buttons.get(1);
        // The pads' centre pixels differ, so each pad drew its own image rather than both drawing
        // one.
        assertNotEquals(drawnPixel(view, first), drawnPixel(view, second));
        view.editMode = true;
        // Neither pad was moved, so these checks show that saving and then loading the same JSON
        // into a new overlay keeps each pad at its own x. The first pad also has matching x in
        // both buttons and dpads.
        menu(view, 10);
        TouchOverlayView next = twoPads();
        assertEquals(first.x, next.buttons.get(0).x, 0.01f);
        assertEquals(first.x, next.dpads.get(0).x, 0.01f);
        assertEquals(second.x, next.buttons.get(1).x, 0.01f);
    }

    @Test
    public void editMenuSwitchesFpsAndTestModeDismissesAndLeaves() {
        TouchOverlayView view = overlay();
        view.editMode = true;
        // Item 13 flips showFps, and the setting is stored: a fresh overlay reads it as on, then
        // as off after the second flip.
        menu(view, 13);
        assertTrue(view.showFps);
        assertTrue(overlay().showFps);
        menu(view, 13);
        assertFalse(overlay().showFps);

        // Item 14 turns on test mode. There a touch sets hintText to the control's label and its
        // key, and presses nothing.
        menu(view, 14);
        assertTrue(view.testMode);
        TouchControl fire = button(view, "fire");
        touch(view, MotionEvent.ACTION_DOWN, centreX(view, fire), centreY(view, fire));
        assertEquals("Z → Z", view.hintText);
        assertEquals("", held(view));
        touch(view, MotionEvent.ACTION_UP, centreX(view, fire), centreY(view, fire));
        TouchControl pad = button(view, "__dpad_visual");
        // A tap one third of the pad's on-screen height above its centre falls in the up
        // direction.
        tap(view, centreX(view, pad), centreY(view, pad) - pad.height * view.scaleFactor / 3f);
        assertEquals("上 → ArrowUp", view.hintText);
        // Advancing the main looper by 1.3 s runs a delayed task that clears the hint, so the hint
        // does not stay on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("", view.hintText);
        menu(view, 14);
        assertFalse(view.testMode);

        // This item's effect is seen only through the player's toast view, not through any field
        // of the overlay.
        menu(view, 15);
        // host.dismiss() is the player's log export, which reports how it went in a toast.
        assertTrue(player(view).toast.messageView.getText().toString().startsWith("Log export"));
        // Item 12 leaves edit mode, after which a touch on fire presses z again instead of moving
        // it.
        menu(view, 12);
        assertFalse(view.editMode);
        touch(view, MotionEvent.ACTION_DOWN, centreX(view, fire), centreY(view, fire));
        assertEquals("z", held(view));
    }
}
