// Stand-in for kotlin.coroutines.CoroutineContext.
package coroutines

typealias Context = kotlin.coroutines.CoroutineContext
