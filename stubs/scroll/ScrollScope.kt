// Stand-in for Compose's ScrollScope: scrolls by a delta and returns the part consumed.
package scroll

fun interface ScrollScope {
    fun scrollBy(delta: Float): Float
}
