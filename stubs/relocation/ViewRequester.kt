// Stand-in for Compose's BringIntoViewRequester: asks its parent (here the given action) to bring a box into view.
package relocation

import coroutines.callSuspend
import geometry.Bounds
import kotlin.coroutines.Continuation

class ViewRequester(private val parent: suspend (Bounds) -> Unit) {
    fun request(rect: Bounds, c: Continuation<*>): Any? = callSuspend(c) { parent(rect) }
}
