// Stand-in helpers for the toolkit's continuation-passing calls (a caller hands its continuation over by hand), handing on to kotlin-stdlib's coroutine intrinsics.
@file:Suppress("UNCHECKED_CAST")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Runs [block] for a caller that passes [completion]: its result, or COROUTINE_SUSPENDED and [completion] resumed later. */
fun callSuspend(completion: Continuation<*>, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

/** Calls a continuation-passing [call] from a suspend function and waits for its result. */
suspend fun awaitCall(call: (Continuation<Any?>) -> Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { c -> call(c) }
