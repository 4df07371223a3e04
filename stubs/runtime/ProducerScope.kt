// Stand-in for kotlinx.coroutines' ProducerScope.
package runtime

typealias ProducerScope = kotlinx.coroutines.channels.ProducerScope<Any?>
