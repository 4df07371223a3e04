// Stand-in for Compose's global snapshot: the set of values modified since the last apply, read observation, and apply notifications to registered observers.
package snapshots

import java.util.concurrent.CopyOnWriteArrayList

object Snapshots {
    /** Guards [globalSnapshot]'s modified set. */
    @JvmField
    val lock = Any()

    @JvmField
    val globalSnapshot = Global()

    private val applyObservers = CopyOnWriteArrayList<(Set<Any>) -> Unit>()
    private val readObserver = ThreadLocal<((Any) -> Unit)?>()

    /** The global snapshot: [modified] holds the values written since the last apply notification. */
    class Global {
        var modified: MutableSet<Any>? = null
    }

    /** Calls [observer] with each applied set of modified values until the returned function is called. */
    @JvmStatic
    fun registerApplyObserver(observer: (Set<Any>) -> Unit): () -> Unit {
        applyObservers.add(observer)
        return { applyObservers.remove(observer) }
    }

    /** Runs [block], passing each value it reads to [onRead]. */
    @JvmStatic
    fun <T> observeReads(onRead: (Any) -> Unit, block: () -> T): T {
        val previous = readObserver.get()
        readObserver.set(onRead)
        try {
            return block()
        } finally {
            readObserver.set(previous)
        }
    }

    @JvmStatic
    fun recordRead(state: Any) {
        readObserver.get()?.invoke(state)
    }

    @JvmStatic
    fun recordWrite(state: Any) {
        synchronized(lock) { (globalSnapshot.modified ?: HashSet<Any>().also { globalSnapshot.modified = it }).add(state) }
    }

    /** Hands the values modified since the last call to every apply observer, and clears them. */
    @JvmStatic
    fun sendApplyNotifications() {
        val changed = synchronized(lock) { globalSnapshot.modified.also { globalSnapshot.modified = null } }
        if (!changed.isNullOrEmpty()) {
            applyObservers.forEach { it(changed) }
        }
    }
}
