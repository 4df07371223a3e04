// Stand-in for kotlinx.coroutines' Flow as the toolkit calls it: collect takes the caller's continuation by hand and hands on to the kotlinx flow.
package flows

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

open class Source(val flow: Flow<Any?>) {
    /** Collects the flow into [collector]; returns Unit at its end, or COROUTINE_SUSPENDED and resumes [completion] then. */
    open fun collect(collector: Collector, completion: Continuation<*>): Any? =
        callSuspend(completion) { flow.collect { value -> suspendCoroutineUninterceptedOrReturn<Any?> { c -> collector.emit(value, c) } } }
}
