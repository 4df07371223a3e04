// Stand-in for the bring-into-view bounds provider: the requested bounds moved into the container's coordinates, null when the node or layout is detached or no bounds are given.
package app.coroutines

import geometry.BoundsSource
import geometry.Rect
import layout.Coordinates

class RequestBounds(val node: ViewRequestNode, val coordinates: Coordinates, val source: BoundsSource) : () -> Rect? {
    override fun invoke(): Rect? {
        if (!node.isAttached || !coordinates.isAttached) return null
        return source.bounds()?.translate(coordinates.x, coordinates.y)
    }
}
