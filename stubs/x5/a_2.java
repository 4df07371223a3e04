// Stand-in for Kotlin's stream helpers (kotlin.io.ByteStreamsKt), handing on to kotlin-stdlib.
package x5;

import java.io.InputStream;
import java.io.OutputStream;

public final class a_2 {

    private a_2() {
    }

    /** Copies the whole input to the output and returns the number of bytes copied. */
    public static long c(InputStream in, OutputStream out) {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
    }
}
