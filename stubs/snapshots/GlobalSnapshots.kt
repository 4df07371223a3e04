// Stand-in for Compose's global snapshot: the states written in it, and the apply observers told of them when it advances.
package snapshots

object GlobalSnapshots {
    val lock = Any()
    val global = GlobalSnapshot()

    /** (changed states, snapshot) -> Unit functions, a list replaced on each change. */
    @Volatile var applyObservers: List<Any?> = emptyList()

    /** Records a write of [state] in the global snapshot. */
    fun written(state: Any?) {
        synchronized(lock) { global.modified += state }
    }

    /** Applies [snapshot]: the apply observers are told of the states written since it last advanced. */
    @Suppress("UNCHECKED_CAST")
    fun advance(snapshot: GlobalSnapshot) {
        val changed = synchronized(lock) { snapshot.modified.toSet().also { snapshot.modified.clear() } }
        if (changed.isNotEmpty()) for (observer in applyObservers) (observer as (Set<Any?>, Any?) -> Unit)(changed, snapshot)
    }
}

class GlobalSnapshot {
    val modified = HashSet<Any?>()
}
