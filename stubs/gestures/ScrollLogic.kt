// Stand-in for Compose's ScrollingLogic: turns offsets into one axis' scroll amounts, reversed when the layout is.
package gestures

import gestures.DragDelta.Companion.pack
import gestures.DragDelta.Companion.x
import gestures.DragDelta.Companion.y

class ScrollLogic(private val vertical: Boolean, private val reverse: Boolean) {
    fun toFloat(offset: Long): Float = if (vertical) y(offset) else x(offset)
    fun toAxisValue(offset: Long): Float = toFloat(offset)
    fun toOffset(amount: Float): Long = if (vertical) pack(0f, amount) else pack(amount, 0f)
    fun singleAxis(offset: Long): Long = toOffset(toFloat(offset))
    fun reverseIfNeeded(offset: Long): Long = if (reverse) pack(-x(offset), -y(offset)) else offset
}
