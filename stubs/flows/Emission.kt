// Stand-in for kotlinx.coroutines' FlowCollector.emitAll(channel): emits every element of a channel, cancelling the channel at the end when it consumes it.
package flows

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.ReceiveChannel

object Emission {
    fun emitAll(collector: Collector, channel: ReceiveChannel<Any?>, consume: Boolean, completion: Continuation<*>): Any? =
        callSuspend(completion) {
            try {
                for (value in channel) {
                    suspendCoroutineUninterceptedOrReturn<Any?> { c -> collector.emit(value, c) }
                }
            } finally {
                if (consume) channel.cancel()
            }
        }
}
