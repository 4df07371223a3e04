// Stand-in for Kotlin's text helpers (kotlin.text.StringsKt: isBlank, trim, dropLast), handing on to kotlin-stdlib.
package i6;

import kotlin.text.StringsKt;

public final class f_2 {

    private f_2() {
    }

    /** True when the text is empty or only whitespace. */
    public static boolean t0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence x0(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** The text without its last n characters. */
    public static String q0(String text, int n) {
        return StringsKt.dropLast(text, n);
    }
}
