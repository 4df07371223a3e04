// Stand-in for kotlinx.coroutines' ReceiveChannel.
package channels

typealias ReceiveSource = kotlinx.coroutines.channels.ReceiveChannel<Any?>
