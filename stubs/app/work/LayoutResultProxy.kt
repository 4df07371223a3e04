// Stand-in for Compose's TextLayoutResultProxy: holds the laid-out text, here one line of equal-width characters.
package app.work

import geometry.Bounds

class LayoutResultProxy(val value: TextLayout)

class TextLayout(text: String, private val charWidth: Float, private val lineHeight: Float) {
    val layoutInput = LayoutInput(LayoutText(text))

    /** The box of the character at [offset]. */
    fun cursorRect(offset: Int) = Bounds(offset * charWidth, 0f, (offset + 1) * charWidth, lineHeight)
}

class LayoutInput(val text: LayoutText)

class LayoutText(val content: String)
