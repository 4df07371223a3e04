// Stand-in for the toolkit's collector that hands each value to a sink.
package flows

import animation.ValueSink
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ForwardCollector(val kind: Int, val sink: ValueSink, val scope: CoroutineScope) : Collector {
    override fun emit(value: Any?, completion: Continuation<*>): Any? {
        sink.put(value)
        return Unit
    }
}
