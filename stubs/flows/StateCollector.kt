// Stand-in for the toolkit's collector that writes each value into a state.
package flows

import animation.SnapshotSource
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import runtime.MutableValue

class StateCollector(val scope: ProducerScope<Any?>, val source: SnapshotSource, val state: MutableValue, val kind: Int) : Collector {
    override fun emit(value: Any?, completion: Continuation<*>): Any? {
        state.setValue(value)
        return Unit
    }
}
