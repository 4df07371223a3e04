// Stand-in for Navigation's ComposeNavigator: pops entries off the back stack (a list in a MutableValue) and prepares their transitions.
package navigation

import navstack.BackEntry
import runtime.MutableValue

class Navigator(private val backStack: MutableValue) {
    /** The entries whose transitions are prepared. */
    val transitioning = mutableSetOf<BackEntry>()

    fun prepareTransition(entry: BackEntry) {
        transitioning += entry
    }

    /** Pops [entry] and the entries above it. */
    fun pop(entry: BackEntry, saveState: Boolean) {
        val entries = backStack.value as List<*>
        backStack.value = entries.subList(0, entries.indexOf(entry))
        transitioning -= entry
    }
}
