// Stand-in for Compose's scrollable drag node: its drag scope scrolls the scroll scope set for the running drag.
package scroll

class DragNode(val reverseDirection: Boolean) {
    var scrollScope: ScrollScope? = null

    val dragScope = DragScope { delta -> scrollScope!!.scrollBy(delta) }
}
