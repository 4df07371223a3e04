// Stand-in for Kotlin's reflection entry (kotlin.jvm.internal.Reflection), handing on to kotlin-stdlib.
package a6;

public final class v_2 {

    private v_2() {
    }

    /** The Kotlin class of the Java class. */
    public static kotlin.reflect.KClass a(Class type) {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(type);
    }
}
