// Stand-in for the flow operator block that collects a flow into a producer scope (kind 19), run in another context.
package launching

import flows.Source
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import runtime.ScopeCollector

class FlowForwarder(val flow: Source, val scope: ProducerScope<Any?>, completion: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(context: CoroutineScope): Any? = suspendCoroutineUninterceptedOrReturn<Any?> { c -> flow.collect(ScopeCollector(scope, 0), c) }
}
