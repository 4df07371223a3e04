// Stand-in for kotlinx.coroutines' FlowCollector as the toolkit calls it: emit takes the caller's continuation by hand.
package flows

import kotlin.coroutines.Continuation

fun interface Collector {
    /** Takes [value]; returns its result, or COROUTINE_SUSPENDED and resumes [completion] later. */
    fun emit(value: Any?, completion: Continuation<*>): Any?
}
