// Stand-in for the animation state whose value a snapshot flow follows.
package animation

import runtime.MutableValue

class SnapshotSource(initial: Any?) {
    val state = MutableValue(initial)
}
