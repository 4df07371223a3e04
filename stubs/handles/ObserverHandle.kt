// Stand-in for Compose's ObserverHandle of an apply observer: disposing it takes the observer off the global list.
package handles

import snapshots.GlobalSnapshots

class ObserverHandle(private val observer: Any?) {
    fun dispose() {
        synchronized(GlobalSnapshots.lock) { GlobalSnapshots.applyObservers = GlobalSnapshots.applyObservers - observer }
    }
}
