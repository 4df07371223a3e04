// Stand-in for the scroll node's block that runs a scroll through the node's mutation guard with its scroll scope as receiver.
package mutation

import kotlinx.coroutines.CoroutineScope

class GuardedBlock(
    val priority: Priority,
    val guard: MutationGuard,
    val block: ((Any?, Any?) -> Any?)?,
    val target: Any?,
    completion: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = guard.mutateWith(target, priority, block!!)
}
