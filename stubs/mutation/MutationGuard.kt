// Stand-in for Compose's MutatorMutex: runs one mutation at a time, handing on to kotlinx's Mutex.
package mutation

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutationGuard {
    private val mutex = Mutex()

    /** The priority of the mutation that runs, null when none does. */
    var priority: Priority? = null
        private set

    /** Runs [block] (a suspend lambda taking [receiver] and its continuation) once no other mutation runs. */
    suspend fun mutateWith(receiver: Any?, priority: Priority, block: (Any?, Any?) -> Any?): Any? = mutex.withLock {
        this.priority = priority
        try {
            suspendCoroutineUninterceptedOrReturn<Any?> { c -> block(receiver, c) }
        } finally {
            this.priority = null
        }
    }
}
