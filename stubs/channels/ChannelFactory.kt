// Stand-in for kotlinx.coroutines' Channel() factory as the toolkit calls it (capacity, default mask, marker), handing on to Channel.
package channels

import kotlinx.coroutines.channels.Channel

object ChannelFactory {
    fun create(capacity: Int, mask: Int, marker: Any?): ChannelReader = ChannelReader(Channel(capacity))
}
