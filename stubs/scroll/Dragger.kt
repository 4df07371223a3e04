// Stand-in for the drag logic's delta source: calls onDelta with each drag delta until the drag ends.
package scroll

import kotlin.coroutines.Continuation

fun interface Dragger {
    /** Returns at the drag's end, or COROUTINE_SUSPENDED and resumes [completion] then. */
    fun drag(onDelta: (Float) -> Unit, completion: Continuation<*>): Any?
}
