// Stand-in for kotlinx.coroutines.sync.Mutex as called with an explicit continuation, handing on to Mutex.
package locks

import coroutines.Coroutines
import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

class SuspendLock(private val mutex: Mutex = Mutex()) {
    fun lock(c: Continuation<*>): Any? = Coroutines.call(c) { mutex.lock() }
    fun unlock(owner: Any?) = mutex.unlock(owner)
}
