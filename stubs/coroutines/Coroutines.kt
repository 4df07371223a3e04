// Stand-in for kotlinx.coroutines' builders as the toolkit calls them: launch, Job, coroutineScope, handing on to kotlinx-coroutines-core.
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object Coroutines {
    /** launch with its defaults taken when [mask] says so (the context when it is null). */
    fun launch(scope: Scope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Any?, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) { block() }

    /** The Job that runs in [context]; a new one when it has none. */
    fun newJob(context: CoroutineContext): Job = context[Job] ?: Job()

    /** coroutineScope(block) called with [c]. */
    fun scoped(block: suspend CoroutineScope.() -> Any?, c: Continuation<*>): Any? = callSuspend(c) { coroutineScope(block) }
}
