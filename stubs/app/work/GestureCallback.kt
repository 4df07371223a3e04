// Stand-in for a pointer-input detector's callback (a lambda to the toolkit): a tap, or a drag step by its distance from the last point.
package app.work

interface GestureCallback : Function<Unit> {
    fun onTap(x: Float, y: Float)
    fun onDrag(dx: Float, dy: Float)
}
