// Stand-in for Compose's awaitEachGesture: runs a gesture loop again after each gesture, until the pointer events end.
package util

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import pointer.PointerScope

object GestureLoops {
    fun runEach(pointer: PointerScope, loop: suspend (PointerScope) -> Unit, c: Continuation<*>): Any? = callSuspend(c) {
        try {
            while (true) loop(pointer)
        } catch (_: ClosedReceiveChannelException) {
        }
    }
}
