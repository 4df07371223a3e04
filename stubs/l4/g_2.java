// Stand-in for Kotlin's lazy and listOf helpers (kotlin.LazyKt, kotlin.collections), handing on to kotlin-stdlib.
package l4;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class g_2 {

    private g_2() {
    }

    /** A value computed once, on first use, by the initializer. */
    public static Lazy H(Function0 initializer) {
        return LazyKt.lazy(initializer);
    }

    /** A read-only list of one element. */
    public static List I(Object element) {
        return CollectionsKt.listOf(element);
    }

    /** A read-only list of the array's elements. */
    public static List J(Object[] elements) {
        return ArraysKt.asList(elements);
    }

    /** The Kotlin class of the Java class (kotlin.jvm.JvmClassMappingKt.getKotlinClass). */
    public static kotlin.reflect.KClass D(Class type) {
        return kotlin.jvm.JvmClassMappingKt.getKotlinClass(type);
    }
}
