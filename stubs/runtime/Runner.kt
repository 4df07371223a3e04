// Stand-in for the toolkit's frame loop: runs until its frame channel closes, handing each frame to the owner.
package runtime

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.channels.ReceiveChannel
import platform.Owner

class Runner(val frames: ReceiveChannel<Any?>) {
    /** Starts the loop and always reports suspension; [completion] is resumed when the frames end. */
    @Suppress("UNCHECKED_CAST")
    fun runLoop(scope: kotlinx.coroutines.CoroutineScope, owner: Owner, completion: Continuation<*>): Any? {
        suspend {
            for (frame in frames) {
                owner.onFrame(frame)
            }
        }.startCoroutine(completion as Continuation<Unit>)
        return COROUTINE_SUSPENDED
    }
}
