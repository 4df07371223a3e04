// Stand-in for kotlinx.coroutines' CoroutineScope.
package jobs

typealias Scope = kotlinx.coroutines.CoroutineScope
