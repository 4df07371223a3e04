// Stand-in for kotlinx.coroutines' SendingCollector: a collector that sends each value into a producer scope's channel.
package runtime

import coroutines.callSuspend
import flows.Collector
import kotlin.coroutines.Continuation

class ScopeCollector(val scope: ProducerScope, val kind: Int) : Collector {
    override fun emit(value: Any?, completion: Continuation<*>): Any? = callSuspend(completion) { scope.send(value) }
}
