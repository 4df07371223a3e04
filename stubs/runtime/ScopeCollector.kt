// Stand-in for kotlinx.coroutines' SendingCollector: a collector that sends each value into a producer scope's channel.
package runtime

import coroutines.callSuspend
import flows.Collector
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope

class ScopeCollector(val scope: ProducerScope<Any?>, val kind: Int) : Collector {
    override fun emit(value: Any?, completion: Continuation<*>): Any? = callSuspend(completion) { scope.send(value) }
}
