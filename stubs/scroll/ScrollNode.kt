// Stand-in for Compose's scrolling logic node: its scroll scope, its mutation guard and whether a scroll is in progress.
package scroll

import mutation.MutationGuard
import runtime.MutableValue

class ScrollNode(val target: ScrollScope) {
    val guard = MutationGuard()
    val inProgress = MutableValue(false)
}
