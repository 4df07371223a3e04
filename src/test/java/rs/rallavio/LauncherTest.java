/*
 * Drives MainActivity's launcher screen under Robolectric. The screen has a URL field and two
 * buttons: one opens the typed URL in PlayerActivity, the other opens a file picker whose result
 * goes to the same activity. Tests find views by walking the window's view tree and matching text,
 * act on them, then idle the main looper so state changes and started intents settle before
 * asserting. The error line is detected by counting text views and by its exact text.
 */
package rs.rallavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class LauncherTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Lists the window's text views depth-first in layout order; EditText and Button are both
     * TextViews, so they are included.
     */
    private List<TextView> views() {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Returns the first view whose whole text equals the string, or null, so callers can also test
     * for absence.
     */
    private TextView view(String text) {
        for (TextView view : views()) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    private EditText field() {
        // Relies on the field being the first text view in tree order; any text view placed before
        // it would break every test that uses this.
        return (EditText) views().get(0);
    }

    private void click(String label) {
        view(label).performClick();
        // A click only queues work; idling runs it, including any view update or started activity,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsFieldAndBothButtons() {
        List<TextView> views = views();
        // Exactly the field and two buttons: a visible error line would make this four.
        assertEquals(3, views.size());
        assertEquals("SWF URL (http or https)", field().getHint().toString());
        assertTrue(views.get(1) instanceof Button);
        assertEquals("Open URL", views.get(1).getText().toString());
        assertTrue(views.get(2) instanceof Button);
        assertEquals("Select a SWF", views.get(2).getText().toString());
    }

    @Test
    public void validUrlOpensPlayer() {
        field().setText("https://example.com/movie.swf");
        ShadowLooper.idleMainLooper();
        click("Open URL");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.parse("https://example.com/movie.swf"), started.getData());
    }

    @Test
    public void invalidUrlShowsErrorOnlyAfterFocus() {
        // An untouched form stays quiet.
        click("Open URL");
        // Submitting when the field has never had focus adds no error view.
        assertEquals(3, views().size());
        EditText field = field();
        field.requestFocus();
        field.setText("not a url");
        ShadowLooper.idleMainLooper();
        // Focused and typed into, but neither submitted nor left, the invalid text still shows no
        // error.
        assertEquals(3, views().size());
        click("Open URL");
        assertTrue(view("Invalid url: not a url") != null);
        // The error follows the text, and the field keeps its view (and focus) while typing.
        field.setText("still bad");
        ShadowLooper.idleMainLooper();
        // Getting the same EditText object back means the field was not rebuilt, which is why it
        // keeps focus.
        assertTrue(view("Invalid url: still bad") != null && field() == field && field.hasFocus());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void losingFocusAfterFocusShowsError() {
        EditText field = field();
        field.requestFocus();
        ShadowLooper.idleMainLooper();
        // Gaining focus alone shows nothing; the empty-text error appears only once focus leaves.
        assertTrue(field.hasFocus() && view("Invalid url: ") == null);
        field.clearFocus();
        ShadowLooper.idleMainLooper();
        assertFalse(field.hasFocus());
        assertTrue(view("Invalid url: ") != null);
    }

    @Test
    public void urlRule() {
        for (String url : new String[] {"https://example.com/movie.swf", "http://example.com", "example.com/a.swf"}) {
            assertEquals(url, Boolean.TRUE, UrlValidator.INSTANCE.invoke(url));
        }
        // Empty text, plain words and any space, even a leading one, are rejected, while a host
        // without a scheme was accepted above.
        for (String url : new String[] {"", "not a url", " https://example.com", "https://exa mple.com"}) {
            assertEquals(url, Boolean.FALSE, UrlValidator.INSTANCE.invoke(url));
        }
        // The message is a fixed prefix followed by the text, so empty input leaves just the
        // prefix.
        assertEquals("Invalid url: ", UrlErrorMessage.INSTANCE.invoke(""));
    }

    @Test
    public void pickedFileOpensPlayerAndCancelOpensNothing() {
        click("Select a SWF");
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("*/*", picker.getType());
        // A cancelled pick with no data intent must start nothing.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        click("Select a SWF");
        picker = shadowOf(activity).getNextStartedActivity();
        Uri picked = Uri.parse("content://files/movie.swf");
        // An OK result carries the chosen content Uri, which must reach the player unchanged as
        // its data.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(picked, started.getData());
    }
}
