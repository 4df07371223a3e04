// Stand-in for Compose's MonotonicFrameClock: awaits the next frame and runs a callback with its time, found in a coroutine context.
package platform

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface ClockSource : CoroutineContext.Element {
    /** Suspends until the next frame; its time in nanoseconds. */
    suspend fun awaitFrame(): Long

    fun withFrame(callback: (Long) -> Any?, c: Continuation<*>): Any? = callSuspend(c) { callback(awaitFrame()) }

    override val key: CoroutineContext.Key<*> get() = Key

    companion object Key : CoroutineContext.Key<ClockSource>
}
