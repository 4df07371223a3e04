// Stand-in for the animation's value sink: takes each new value.
package animation

fun interface ValueSink {
    fun put(value: Any?)
}
