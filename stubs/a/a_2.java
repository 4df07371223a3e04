// Stand-in for Kotlin's range helpers (kotlin.ranges.RangesKt), handing on to kotlin-stdlib.
package a;

import kotlin.ranges.RangesKt;

public final class a_2 {

    private a_2() {
    }

    /** The value kept within min and max. */
    public static float q(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** The value kept within min and max. */
    public static int r(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
