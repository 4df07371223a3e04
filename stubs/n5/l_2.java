// Stand-in for Kotlin's collection helpers (kotlin.collections.CollectionsKt: toList, toCollection, joinToString), handing on to kotlin-stdlib.
package n5;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class l_2 {

    private l_2() {
    }

    /** The collection given, after adding every element of the iterable. */
    public static Collection y0(Iterable iterable, Collection destination) {
        return CollectionsKt.toCollection(iterable, destination);
    }

    /** A new list of the iterable's elements. */
    public static List z0(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /**
     * The elements joined by separator, each one formatted by transform; a set bit of defaults
     * (as joinToString's default-argument mask: 2 prefix, 4 postfix, 32 transform) takes the
     * default for that argument.
     */
    public static String q0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
                            Function1 transform, int defaults) {
        return CollectionsKt.joinToString(iterable, (defaults & 1) != 0 ? ", " : separator,
                (defaults & 2) != 0 ? "" : prefix, (defaults & 4) != 0 ? "" : postfix, -1, "...",
                (defaults & 32) != 0 || transform == null ? null : element -> (CharSequence) transform.invoke(element));
    }
}
