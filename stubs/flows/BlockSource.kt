// Stand-in for kotlinx.coroutines' flow { } builder (SafeFlow): a flow whose collection runs a block, handing on to kotlinx.
package flows

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class BlockSource(block: suspend FlowCollector<Any?>.() -> Unit) : Source(flow(block))
