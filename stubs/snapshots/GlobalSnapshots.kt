// Stand-in for Compose's global snapshot as the recomposer's runner reaches it, handing on to Snapshots: its lock, the global snapshot, advancing it, and the apply observers (a list replaced on each change).
package snapshots

object GlobalSnapshots {
    val lock: Any get() = Snapshots.lock
    val global: Snapshots.Global get() = Snapshots.globalSnapshot

    /** (changed states, snapshot) -> Unit functions, told of each apply notification. */
    @Volatile var applyObservers: List<Any?> = emptyList()

    init {
        @Suppress("UNCHECKED_CAST")
        Snapshots.registerApplyObserver { changed -> applyObservers.forEach { (it as (Set<Any?>, Any?) -> Unit)(changed, global) } }
    }

    /** Applies the global snapshot: the apply observers are told of the states written since. */
    fun advance(snapshot: Snapshots.Global) = Snapshots.sendApplyNotifications()
}
