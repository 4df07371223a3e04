// Stand-in for kotlinx.coroutines' ChannelFlow: a flow that is produced into a channel, handing on to kotlinx's produceIn.
package channelflows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.produceIn

class ChannelSource(val flow: Flow<Any?>) {
    fun produceIn(scope: CoroutineScope): ReceiveChannel<Any?> = flow.produceIn(scope)
}
