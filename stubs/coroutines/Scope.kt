// Stand-in for kotlinx.coroutines.CoroutineScope as the toolkit sees it: a scope that hands out its context.
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

interface Scope : CoroutineScope {
    fun scopeContext(): CoroutineContext = coroutineContext
}

/** [scope] seen as a toolkit Scope. */
fun Scope(scope: CoroutineScope): Scope = object : Scope, CoroutineScope by scope {}
