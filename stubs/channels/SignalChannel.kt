// Stand-in for kotlinx.coroutines' Channel.
package channels

typealias SignalChannel = kotlinx.coroutines.channels.Channel<Any?>
