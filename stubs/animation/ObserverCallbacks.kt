// Stand-in for the transition state's read-observer callbacks.
package animation

object ObserverCallbacks {
    /** Called when a value read by [Animator.onChange] changed: observes the animator again, which re-reads its target. */
    @JvmField
    val updateTarget: (Any?) -> Unit = ::observeAgain

    private fun observeAgain(scope: Any?) {
        val animator = scope as Animator
        animator.observer?.observeReads(animator, updateTarget, animator.onChange)
    }
}
