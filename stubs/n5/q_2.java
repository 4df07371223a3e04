// Stand-in for Kotlin's addAll on a MutableCollection (kotlin.collections), handing on to kotlin-stdlib.
package n5;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class q_2 {

    private q_2() {
    }

    /** Adds every element of the iterable; true when the collection changed. */
    public static boolean g0(Collection collection, Iterable elements) {
        return CollectionsKt.addAll(collection, elements);
    }
}
