// Stand-in for a toolkit modifier node: E0() gives its coroutine scope, made on first use (kotlinx-coroutines).
package d2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class f_2 {
    private var scope: CoroutineScope? = null

    fun E0(): CoroutineScope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Unconfined).also { scope = it }
}
