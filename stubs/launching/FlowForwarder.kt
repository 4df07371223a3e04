// Stand-in for the flow operator block that collects a flow into a producer scope (kind 19), run in another context.
package launching

import coroutines.awaitCall
import flows.Source
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import runtime.ScopeCollector

class FlowForwarder(val flow: Source, val scope: ProducerScope<Any?>, completion: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(context: CoroutineScope): Any? = awaitCall { c -> flow.collect(ScopeCollector(scope, 0), c) }
}
