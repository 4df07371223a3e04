// Stand-in for Compose's snapshotFlow body: emits what the reader reads, then again after each apply that changed a value it read, when the result differs.
package state

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import snapshots.Snapshots

class SnapshotFlowBlock(val reader: () -> Any?, completion: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val applied = Channel<Set<Any>>(Channel.UNLIMITED)
        val unregister = Snapshots.registerApplyObserver { applied.trySend(it) }
        try {
            val reads = HashSet<Any>()
            var last = Snapshots.observeReads({ reads.add(it) }, reader)
            collector.emit(last)
            while (true) {
                val changed = applied.receive()
                if (reads.none { it in changed }) continue
                reads.clear()
                val next = Snapshots.observeReads({ reads.add(it) }, reader)
                if (next != last) {
                    last = next
                    collector.emit(next)
                }
            }
        } finally {
            unregister()
        }
    }
}
