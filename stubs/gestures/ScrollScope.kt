// Stand-in for Compose's NestedScrollScope: scrolls by an offset and tells what it consumed.
package gestures

fun interface ScrollScope {
    fun scrollBy(offset: Long, source: Int): Long
}
