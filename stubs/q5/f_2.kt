// Stand-in for kotlin.coroutines.CoroutineContext.Element, handing on to it.
package q5

typealias f_2 = kotlin.coroutines.CoroutineContext.Element
