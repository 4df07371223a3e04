// Stand-in for Kotlin's file helpers (kotlin.io.FilesKt), handing on to kotlin-stdlib.
package x5;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class h_2 {

    private h_2() {
    }

    /** Appends the text to the file in UTF-8. */
    public static void l(String text, File file) {
        kotlin.io.FilesKt.appendText(file, text, StandardCharsets.UTF_8);
    }
}
