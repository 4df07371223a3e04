// Stand-in for kotlin.coroutines.intrinsics' intercepted(), handing on to kotlin-stdlib.
@file:Suppress("UNCHECKED_CAST")

package interception

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

object Interception {
    /** The continuation as its dispatcher wraps it, so that resuming it dispatches. */
    fun intercepted(continuation: Continuation<*>): Continuation<Any?> = (continuation as Continuation<Any?>).intercepted()
}
