// Stand-in for kotlin.coroutines.Continuation as the toolkit's suspend lambdas take their completion.
package coroutines

typealias Resumable = kotlin.coroutines.Continuation<*>
