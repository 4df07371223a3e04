// Stand-in for Kotlin's mapCapacity (kotlin.collections.MapsKt), handing on to kotlin-stdlib.
package n5;

import kotlin.collections.MapsKt;

public final class w_2 {

    private w_2() {
    }

    /** The hash capacity that holds expectedSize entries without rehashing. */
    public static int M(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
