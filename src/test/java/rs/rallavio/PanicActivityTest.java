/*
 * Starts PanicActivity with a message extra and checks the screen it builds. Under the content
 * view, the first child's first child is a column holding exactly a fixed title and then the
 * message text unchanged.
 */
package rs.rallavio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class PanicActivityTest {

    @Test
    public void showsTheMessageItWasStartedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanicActivity.class).putExtra("message", "Not a SWF file: bad signature");
        PanicActivity activity = Robolectric.buildActivity(PanicActivity.class, intent).setup().get();
        ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The column sits two levels below the content view; any change in that nesting breaks
        // these casts.
        column = (ViewGroup) column.getChildAt(0);
        assertEquals(2, column.getChildCount());
        assertEquals("The player had to stop", ((TextView) column.getChildAt(0)).getText().toString());
        assertEquals("Not a SWF file: bad signature", ((TextView) column.getChildAt(1)).getText().toString());
    }
}
