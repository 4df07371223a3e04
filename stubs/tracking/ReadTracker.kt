// Stand-in for Compose's snapshot-flow reader: runs the block recording the states it reads, and has its registration signal the channel when one of them changes.
package tracking

import channels.ChannelReader
import runtime.ReadRegistration
import snapshots.Snapshots

class ReadTracker(capacity: Int, flag: Boolean) {
    /** A ReadRegistration while the tracker is in use, null once disposed. */
    var registration: Any? = null

    fun read(channel: ChannelReader, block: () -> Any?): Any? {
        val states = HashSet<Any>()
        val value = Snapshots.observeReads({ states.add(it) }, block)
        (registration as ReadRegistration).subscribe(channel, states)
        return value
    }
}
