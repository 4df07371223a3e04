// Stand-in for the toolkit's one-argument callbacks, picked by kind: 3 drops a cancelled request from its queue, 4 drags the scope by a delta in the node's direction.
package mutation

import app.coroutines.RequestQueue
import scroll.DragNode
import scroll.DragScope

class CallbackLambda(val kind: Int, val first: Any?, val second: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            3 -> (first as RequestQueue).items.remove(second)
            else -> {
                val delta = value as Float
                (first as DragScope).dragBy(if ((second as DragNode).reverseDirection) -delta else delta)
            }
        }
    }
}
