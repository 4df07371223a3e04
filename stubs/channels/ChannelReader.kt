// Stand-in for a kotlinx.coroutines Channel of change signals: sent without waiting, awaited one by one.
package channels

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.Channel

class ChannelReader(private val channel: Channel<Any?>) {
    /** Signals a change; dropped when one is already waiting. */
    fun signal() {
        channel.trySend(Unit)
    }

    fun awaitNext(c: Continuation<*>): Any? = callSuspend(c) { channel.receive() }
}
