// Stand-in for Compose's drag events as a scroll reads them: a moved offset (x and y floats packed in a Long), its time, and whether the drag ends with it.
package gestures

class DragDelta(val offset: Long, val time: Long, val isFinal: Boolean) {
    /** This delta and [next] as one step: the offsets added, [next]'s time and end. */
    operator fun plus(next: DragDelta) = DragDelta(pack(x(offset) + x(next.offset), y(offset) + y(next.offset)), next.time, next.isFinal)

    companion object {
        fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        fun x(packed: Long) = Float.fromBits((packed shr 32).toInt())
        fun y(packed: Long) = Float.fromBits((packed and 0xffffffffL).toInt())
    }
}
