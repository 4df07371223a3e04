// Stand-in for Compose's Rect: a box by its left, top, right and bottom edges.
package geometry

data class Bounds(val left: Float, val top: Float, val right: Float, val bottom: Float)
