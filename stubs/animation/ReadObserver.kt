// Stand-in for Compose's SnapshotStateObserver: runs a block while recording the values it reads, and calls the scope's callback once after an apply that changed one of them.
package animation

import snapshots.Snapshots

class ReadObserver {
    private val observed = HashMap<Any?, Pair<(Any?) -> Unit, Set<Any>>>()

    init {
        Snapshots.registerApplyObserver { changed ->
            val hit = synchronized(observed) {
                observed.filterValues { (_, reads) -> reads.any { it in changed } }.also { observed.keys.removeAll(it.keys) }
            }
            hit.forEach { (scope, entry) -> entry.first(scope) }
        }
    }

    fun observeReads(scope: Any?, onValueChanged: (Any?) -> Unit, block: () -> Unit) {
        val reads = HashSet<Any>()
        Snapshots.observeReads({ reads.add(it) }, block)
        synchronized(observed) { observed[scope] = onValueChanged to reads }
    }
}
