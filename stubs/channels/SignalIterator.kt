// Stand-in for kotlinx.coroutines' ChannelIterator as the toolkit calls it (hasNext takes the caller's continuation by hand), handing on to it.
package channels

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.Channel

class SignalIterator(channel: Channel<Any?>) {
    private val iterator = channel.iterator()

    /** true or false, or COROUTINE_SUSPENDED and [completion] resumed with it later. */
    fun hasNext(completion: Continuation<*>): Any? = callSuspend(completion) { iterator.hasNext() }

    fun next(): Any? = iterator.next()
}
