// Stand-in for Compose's snapshot-flow read observation: the channels signalled when states change, until disposed.
package observation

import channels.ChannelReader

interface Registration {
    fun unsubscribe(channel: ChannelReader)
    fun dispose()
}
