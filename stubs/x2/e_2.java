// Stand-in for Kotlin's use { } helper (kotlin.io.closeFinally), handing on to kotlin-stdlib.
package x2;

import java.io.Closeable;

public final class e_2 {

    private e_2() {
    }

    /** Closes the resource; a failure while closing is added to the cause, when there is one. */
    public static void b(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
