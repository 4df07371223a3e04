// Stand-in for kotlinx.coroutines.CoroutineScope, handing on to it.
package j6

typealias t_2 = kotlinx.coroutines.CoroutineScope
