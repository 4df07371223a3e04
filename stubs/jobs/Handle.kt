// Stand-in for the toolkit's releasable handle: what is released once an interaction has been emitted.
package jobs

fun interface Handle {
    fun release()
}
