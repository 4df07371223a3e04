// Stand-in for Compose's seekable transition state: the target a transition seeks to, the target the composition has caught up with, and the continuation that waits for it.
package animation

import coroutines.callSuspend
import jobs.ContinuationTask
import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.withLock
import locks.AsyncLock
import runtime.MutableValue

class Animator(initial: Any?) {
    /** The state the transition goes to. */
    val target = MutableValue(initial)

    /** The target that the composition has caught up with. */
    var currentValue: Any? = initial

    /** A wait for the composition to catch up, resumed with the target. */
    var pendingContinuation: ContinuationTask? = null

    /** Guards [currentValue] and [pendingContinuation]. */
    val lock = AsyncLock()

    /** Observes [onChange]'s reads when set. */
    var observer: ReadObserver? = null

    /** The last target seen by [onChange]. */
    var observedTarget: Any? = initial

    /** The block run under observation: reads the target. */
    val onChange: () -> Unit = { observedTarget = target.getValue() }

    /** Fraction of the way to the target, 0 to 1. */
    var fractionValue = 0f

    fun setFraction(value: Float) {
        fractionValue = value
    }

    /** Seeks to [fraction] of the way towards [targetState]; returns Unit, or COROUTINE_SUSPENDED and resumes [completion] then. */
    fun animateTo(fraction: Float, targetState: Any?, completion: Continuation<*>): Any? = callSuspend(completion) {
        lock.mutex.withLock {
            target.setValue(targetState)
            setFraction(fraction)
        }
    }
}
