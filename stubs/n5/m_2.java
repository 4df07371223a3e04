// Stand-in for Kotlin's collectionSizeOrDefault (kotlin.collections), handing on to kotlin-stdlib.
package n5;

import kotlin.collections.CollectionsKt;

public final class m_2 {

    private m_2() {
    }

    /** The size of a collection, or the default for other iterables. */
    public static int e0(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
