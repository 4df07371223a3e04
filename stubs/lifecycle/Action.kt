// Stand-in for the lifecycle effect's action, run between start and stop.
package lifecycle

import kotlin.coroutines.Continuation

fun interface Action {
    /** Returns its result, or COROUTINE_SUSPENDED and resumes [completion] later. */
    fun run(holder: StartStopHolder, completion: Continuation<*>): Any?
}
