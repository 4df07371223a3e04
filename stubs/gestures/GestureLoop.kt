// Stand-in for a pointer-input gesture detector's loop: one gesture, from a press to its release, reported as a tap or as drag steps.
package gestures

import app.work.GestureCallback
import app.work.GestureState
import coroutines.Scope
import kotlin.coroutines.Continuation
import kotlin.math.hypot
import pointer.PointerScope

class GestureLoop(
    scope: Scope,
    private val callback: GestureCallback,
    private val state: GestureState,
    private val config: GestureConfig,
    c: Continuation<*>?,
) : suspend (PointerScope) -> Unit {
    override suspend fun invoke(pointer: PointerScope) {
        var last = pointer.awaitEvent()
        while (!last.pressed) last = pointer.awaitEvent()
        state.pressed = true
        var dragging = false
        try {
            while (true) {
                val e = pointer.awaitEvent()
                if (!e.pressed) break
                if (dragging || hypot(e.x - last.x, e.y - last.y) > config.touchSlop) {
                    dragging = true
                    callback.onDrag(e.x - last.x, e.y - last.y)
                    last = e
                }
            }
        } finally {
            state.pressed = false
        }
        if (!dragging) callback.onTap(last.x, last.y)
    }
}
