// Stand-in for Compose's snapshot-flow apply observer: signals its channels whenever states are applied in the global snapshot.
package runtime

import channels.ChannelReader
import handles.ObserverHandle
import observation.Registration
import snapshots.GlobalSnapshots

class ReadRegistration : Registration {
    private val channels = mutableSetOf<ChannelReader>()
    private val observer: (Set<Any?>, Any?) -> Unit = { _, _ -> synchronized(channels) { channels.toList() }.forEach { it.signal() } }
    private val handle = ObserverHandle(observer)

    init {
        synchronized(GlobalSnapshots.lock) { GlobalSnapshots.applyObservers = GlobalSnapshots.applyObservers + observer }
    }

    fun subscribe(channel: ChannelReader) {
        synchronized(channels) { channels += channel }
    }

    override fun unsubscribe(channel: ChannelReader) {
        synchronized(channels) { channels -= channel }
    }

    override fun dispose() = handle.dispose()
}
