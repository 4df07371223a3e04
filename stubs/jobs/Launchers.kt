// Stand-in for kotlinx.coroutines' withContext and coroutineScope as the toolkit calls them (with the caller's continuation passed by hand), handing on to them.
package jobs

import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object Launchers {
    fun withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?, completion: Continuation<*>): Any? =
        callSuspend(completion) { kotlinx.coroutines.withContext(context, block) }

    fun coroutineScope(block: suspend CoroutineScope.() -> Any?, completion: Continuation<*>): Any? =
        callSuspend(completion) { kotlinx.coroutines.coroutineScope(block) }
}
