// Stand-in for Compose's seekable transition state: the target a transition seeks to, the target the composition has caught up with, and the continuation that waits for it.
package animation

import coroutines.callSuspend
import jobs.ContinuationTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.yield
import locks.SuspendLock
import runtime.FloatValue
import runtime.FrameClocks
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

    // What SuspendWorker's animate-to body (kind 3) calls.

    /** The state the transition goes to, as [target]. */
    val currentState: MutableValue get() = target

    /** The state the transition has settled in. */
    val targetState = MutableValue(initial)

    /** The state the transition starts from. */
    @Volatile var initialState: Any? = initial

    val fraction: FloatValue get() = FloatValue(fractionValue)

    val mutex: SuspendLock get() = lock

    val composedTarget: Any? get() = currentValue

    /** The time of the last frame the animator saw; Long.MIN_VALUE before its first. */
    @Volatile var playTime = Long.MIN_VALUE

    val frameCallback: (Long) -> Any? = { playTime = it }

    @Volatile var animationData: AnimationData? = null

    /** The transition's total duration in nanoseconds. */
    @Volatile var totalDuration = 0L

    fun updateInitial(state: Any?) {
        initialState = state
    }

    /** Lets pending work (the composition of a new target) run first. */
    fun awaitPending(c: Continuation<*>): Any? = callSuspend(c) { yield() }

    companion object {
        val targetVector = Vector1(1f)
        val zeroVector: Vector1 get() = Vector1(0f)

        fun cancelAnimation(animator: Animator) {
            animator.animationData = null
        }

        /** Returns once the composition has caught up with the target, else waits in [pendingContinuation] until resumed. */
        fun waitForComposition(animator: Animator, c: Continuation<*>): Any? = callSuspend(c) {
            animator.lock.mutex.lock()
            if (animator.currentValue == animator.target.getValue()) {
                animator.lock.unlock(null)
            } else {
                suspendCoroutineUninterceptedOrReturn<Any?> { uc ->
                    val task = ContinuationTask(1, uc.intercepted())
                    task.initCancellability()
                    animator.pendingContinuation = task
                    animator.lock.unlock(null)
                    task.getResult()
                }
            }
        }

        /** Plays the fraction to 1 on the frame clock, over the time its animation data has left. */
        fun runAnimations(animator: Animator, c: Continuation<*>): Any? = callSuspend(c) {
            val data = animator.animationData ?: return@callSuspend Unit
            val clock = FrameClocks.of(coroutineContext)
            val start = clock.awaitFrame()
            while (!data.finished) {
                val elapsed = clock.awaitFrame() - start
                val left = data.remainingNanos
                val f = if (elapsed >= left) 1f else data.fractionValue + (1f - data.fractionValue) * elapsed / left
                animator.setFraction(f)
                data.finished = f >= 1f
            }
            animator.animationData = null
        }

        /** The transition settles in the state it went to. */
        fun finishAnimation(animator: Animator, c: Continuation<*>): Any? {
            animator.targetState.setValue(animator.target.getValue())
            return Unit
        }
    }
}
