// Stand-in for the bring-into-view bounds provider: the bounds, in the requester's own coordinates, to show (null: none).
package geometry

fun interface BoundsSource {
    fun bounds(): Rect?
}
