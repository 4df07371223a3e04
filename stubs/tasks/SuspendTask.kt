// Stand-in for the toolkit's small suspend lambdas run in a scope, picked by id: 7 closes a text input bridge when its session's scope ends, 24 receives the next event of a channel.
package tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.ReceiveChannel
import session.InputMethodBridge

class SuspendTask : suspend (CoroutineScope) -> Any? {
    private val id: Int
    private val first: Any?
    private val second: Any?

    constructor(first: Any?, second: Any?, c: Continuation<*>?, id: Int) {
        this.id = id
        this.first = first
        this.second = second
    }

    constructor(first: Any?, c: Continuation<*>?, id: Int) : this(first, null, c, id)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (id) {
        7 -> try {
            awaitCancellation()
        } finally {
            (second as InputMethodBridge).close()
        }
        else -> (first as ReceiveChannel<*>).receive()
    }
}
