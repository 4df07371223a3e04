/*
 * Checks what DefaultProvider returns for each integer kind given to its constructor. Kinds 0, 1
 * and 4 to 10 give a default value or null, and kinds 2 and 3 throw IllegalStateException. Every
 * check builds a new provider through make, so one call's result cannot carry over into the next.
 */
package rs.rallavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kotlin.Unit;

import org.junit.Test;

public final class DefaultProviderTest {

    private static Object make(int kind) {
        return new DefaultProvider(kind).invoke();
    }

    @Test
    public void eachKindMakesItsDefault() {
        UrlFormState form = (UrlFormState) ((u0.d1_2) make(0)).getValue();
        assertEquals("", form.url.getValue());
        assertEquals(Boolean.FALSE, form.wasFocused.getValue());
        assertEquals(Boolean.FALSE, form.isFocused.getValue());
        assertEquals(Boolean.FALSE, form.showError.getValue());
        // Kind 0 must build a new form on each call; equal references here would mean two callers
        // share one form's state.
        assertTrue(make(0) != make(0));
        assertSame(Unit.INSTANCE, make(1));
        assertSame(v.b0_2.a, make(4));
        assertSame(v.b0_2.a, v.q0_2.a.current());
        assertTrue(make(5) instanceof v.e1_2);
        assertEquals(0, ((v.p1_2) make(6)).value);
        assertEquals(Boolean.TRUE, make(7));
        assertTrue(make(8) instanceof androidx.lifecycle.n0_2);
        assertTrue(((q4.e_2) make(9)).create(x4.b_2.class, null) instanceof x4.b_2);
        assertNull(make(10));
        assertNull(z4.a_2.a.current());
    }

    @Test
    public void kindsTwoAndThreeThrow() {
        for (int kind = 2; kind <= 3; kind++) {
            try {
                make(kind);
                fail("kind " + kind);
            } catch (IllegalStateException e) {
                // Each kind has its own message, so the ternary picks the text expected for the
                // loop's current kind.
                assertEquals(kind == 2 ? "Unexpected call to default provider" : "CompositionLocal LocalHostDefaultProvider not present", e.getMessage());
            }
        }
    }
}
