// Stand-in for Kotlin's toFloatOrNull (kotlin.text.StringsKt), handing on to kotlin-stdlib.
package i6;

import kotlin.text.StringsKt;

public final class l_2 {

    private l_2() {
    }

    /** The number the text spells, or null when it spells none. */
    public static Float l0(String text) {
        return StringsKt.toFloatOrNull(text);
    }
}
