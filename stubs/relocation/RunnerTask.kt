// Stand-in for the recomposer's runner lambda (id 7): runs the recompose block with the frame clock in its scope.
package relocation

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import platform.ClockSource
import runtime.RunnerBlock

class RunnerTask(private val block: RunnerBlock, private val clock: ClockSource, c: Continuation<*>?, id: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = block(scope, clock)
}
