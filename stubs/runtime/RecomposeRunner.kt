// Stand-in for Compose's Recomposer as its runner reads it: state, lock, close cause, running job, known compositions, states applied, and the set of running recomposers.
package runtime

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import ordered.OrderedSet

class RecomposeRunner {
    val stateLock = Any()
    val info = RunnerInfo()
    val stateFlow = MutableStateFlow<Any?>(RunnerState.Inactive)
    var closeCause: Throwable? = null
    var runnerJob: Job? = null
    val compositions = mutableListOf<CompositionNode>()

    /** The states applied since the runner started, as its apply observer was told. */
    val applied = mutableSetOf<Any?>()
    private var workContinuation: CancellableContinuation<Unit>? = null

    fun pendingContinuation(): Any? = workContinuation

    fun knownCompositions(): List<Any?> = compositions.toList()

    /** Suspends the run block until states are applied. */
    suspend fun awaitWork() = suspendCancellableCoroutine<Unit> { c ->
        synchronized(stateLock) { workContinuation = c }
        c.invokeOnCancellation { synchronized(stateLock) { workContinuation = null } }
    }

    /** What the apply observer calls: records [changed] and resumes a run block awaiting work. */
    fun statesApplied(changed: Set<Any?>) {
        val waiting = synchronized(stateLock) {
            applied.addAll(changed)
            workContinuation.also { workContinuation = null }
        }
        waiting?.resume(Unit)
    }

    companion object {
        /** The running recomposers' infos, an OrderedSet. */
        val runningInfos = MutableStateFlow<Any?>(OrderedSet.EMPTY)
    }
}
