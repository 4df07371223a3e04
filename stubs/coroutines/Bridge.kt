// Stand-in helper for the toolkit's continuation-passing calls (a caller hands its continuation over by hand), handing on to kotlin-stdlib's startCoroutineUninterceptedOrReturn.
@file:Suppress("UNCHECKED_CAST")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Runs [block] for a caller that passes [completion]: its result, or COROUTINE_SUSPENDED and [completion] resumed later. */
fun callSuspend(completion: Continuation<*>, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
