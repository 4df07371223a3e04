// Stand-in for Kotlin's runtime null checks (kotlin.jvm.internal.Intrinsics), handing on to kotlin-stdlib.
package a6;

import kotlin.jvm.internal.Intrinsics;

public final class k {

    private k() {
    }

    /** Throws when a parameter that must not be null is null. */
    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Throws when an expression that must not be null is null. */
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
