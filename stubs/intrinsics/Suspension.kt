// Stand-in for kotlin.coroutines.intrinsics' COROUTINE_SUSPENDED marker, handing on to kotlin-stdlib.
package intrinsics

object Suspension {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
