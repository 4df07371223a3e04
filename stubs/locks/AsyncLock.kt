// Stand-in for kotlinx.coroutines' Mutex as the toolkit calls it (lock takes the caller's continuation by hand), handing on to it.
package locks

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

class AsyncLock {
    val mutex = Mutex()

    /** Takes the lock; returns Unit, or COROUTINE_SUSPENDED and resumes [completion] once it is held. */
    fun lock(completion: Continuation<*>): Any? = callSuspend(completion) { mutex.lock() }

    fun unlock(owner: Any?) = mutex.unlock(owner)
}
