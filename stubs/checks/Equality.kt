// Stand-in for Kotlin's Intrinsics.areEqual: equality that allows nulls.
package checks

object Equality {
    fun areEqual(first: Any?, second: Any?): Boolean = first == second
}
