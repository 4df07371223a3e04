// Stand-in for Compose's LayoutCoordinates: whether a layout is attached and where it lies in its container.
package layout

class Coordinates(var isAttached: Boolean, val x: Float, val y: Float)
