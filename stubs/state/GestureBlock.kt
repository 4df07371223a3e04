// Stand-in for a press gesture's suspend step: runs the press handler (first capture, a suspend (PressScope, Long) lambda) with the press scope and packed position, resuming its completion when it suspended.
@file:Suppress("UNCHECKED_CAST")

package state

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import scroll.PressScope

class GestureBlock(val firstCapture: Any?, val secondCapture: Any?, val thirdCapture: Any?, val completion: Continuation<*>?) {
    var pressScope: PressScope? = null
    var position = 0L

    fun invokeSuspend(result: Any?): Any? {
        val handler = firstCapture as suspend (PressScope, Long) -> Any?
        return callSuspend(completion!!) { handler(pressScope!!, position) }
    }
}
