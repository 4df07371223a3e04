// Stand-in for kotlinx.coroutines' Deferred as the toolkit calls it (await takes the caller's continuation by hand), handing on to it.
package jobs

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Deferred

class Awaitable(val deferred: Deferred<Any?>) {
    /** The deferred value, or COROUTINE_SUSPENDED and [completion] resumed with it later. */
    fun await(completion: Continuation<*>): Any? = callSuspend(completion) { deferred.await() }
}
