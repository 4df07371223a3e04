// Stand-in for Compose's DragScope: drags by a delta.
package scroll

fun interface DragScope {
    fun dragBy(delta: Float)
}
