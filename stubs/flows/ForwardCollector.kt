// Stand-in for the toolkit's collector that hands each value to a sink.
package flows

import animation.ValueSink
import jobs.Scope
import kotlin.coroutines.Continuation

class ForwardCollector(val kind: Int, val sink: ValueSink, val scope: Scope) : Collector {
    override fun emit(value: Any?, completion: Continuation<*>): Any? {
        sink.put(value)
        return Unit
    }
}
