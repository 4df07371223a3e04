// Stand-in for Compose's snapshot-flow reader: runs the block and has its registration signal the channel on later state changes.
package tracking

import channels.ChannelReader
import runtime.ReadRegistration

class ReadTracker(capacity: Int, flag: Boolean) {
    /** A ReadRegistration while the tracker is in use, null once disposed. */
    var registration: Any? = null

    fun read(channel: ChannelReader, block: () -> Any?): Any? {
        (registration as ReadRegistration).subscribe(channel)
        return block()
    }
}
