// Stand-in for Compose's AwaitPointerEventScope: the pointer events of one input node, awaited one by one.
package pointer

import kotlinx.coroutines.channels.ReceiveChannel

class PointerScope(private val events: ReceiveChannel<PointerEvent>) {
    /** The next event; throws ClosedReceiveChannelException once the events end. */
    suspend fun awaitEvent(): PointerEvent = events.receive()
}

class PointerEvent(val x: Float, val y: Float, val pressed: Boolean)
