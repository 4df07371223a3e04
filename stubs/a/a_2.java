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

    /** The density of the context's display. */
    public static c6.a_2.Density b(android.content.Context context) {
        return new c6.a_2.Density(context.getResources().getDisplayMetrics().density);
    }

    /** A size in dp, width and height packed as float bits (width high). */
    public static long d(int width, int height) {
        return c6.a_2.pack(width, height);
    }
}
