// Stand-in for Compose's MutableInteractionSource: a shared flow of interactions, handing on to kotlinx's MutableSharedFlow.
package interactions

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.MutableSharedFlow

class InteractionSink {
    val interactions = MutableSharedFlow<Any?>(extraBufferCapacity = 16)

    fun emit(interaction: Any?, completion: Continuation<*>): Any? = callSuspend(completion) { interactions.emit(interaction) }
}
