// Stand-in for Compose's snapshot-flow apply observer: signals each channel when an applied change touches a state read for it.
package runtime

import channels.ChannelReader
import handles.ObserverHandle
import observation.Registration
import snapshots.GlobalSnapshots

class ReadRegistration : Registration {
    private val reads = HashMap<ChannelReader, Set<Any>>()
    private val observer: (Set<Any?>, Any?) -> Unit = { changed, _ ->
        synchronized(reads) { reads.filterValues { read -> read.any { it in changed } }.keys }.forEach { it.signal() }
    }
    private val handle = ObserverHandle(observer)

    init {
        synchronized(GlobalSnapshots.lock) { GlobalSnapshots.applyObservers = GlobalSnapshots.applyObservers + observer }
    }

    /** From now on [channel] is signalled when one of [states] changes. */
    fun subscribe(channel: ChannelReader, states: Set<Any>) {
        synchronized(reads) { reads[channel] = states }
    }

    override fun unsubscribe(channel: ChannelReader) {
        synchronized(reads) { reads -= channel }
    }

    override fun dispose() = handle.dispose()
}
