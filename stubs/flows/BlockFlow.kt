// Stand-in for kotlinx.coroutines' flow { } builder, handing on to it: the block (a suspend lambda taking the collector) runs with a collector that emits downstream.
package flows

import coroutines.callSuspend
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.flow

class BlockFlow(block: (Any?, Any?) -> Any?) : Source(flow {
    val downstream = this
    suspendCoroutineUninterceptedOrReturn<Any?> { c -> block(Collector { value, completion -> callSuspend(completion) { downstream.emit(value) } }, c) }
})
