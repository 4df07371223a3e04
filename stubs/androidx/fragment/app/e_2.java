// Stand-in for Kotlin's KotlinNothingValueException: thrown after a call that never returns.
package androidx.fragment.app;

public final class e_2 extends RuntimeException {
}
