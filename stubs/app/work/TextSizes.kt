// Stand-in for Compose's default text size measure: the size of one line of default text.
package app.work

import kotlin.math.ceil

object TextSizes {
    /** Width in the high and line height in the low 32 bits, in pixels: a line is the font size high, a character 0.6 of it wide. */
    fun defaultSize(style: Float, density: Float, fontResolver: Any?): Long {
        val px = style * density
        return (ceil(px * 0.6f).toLong() shl 32) or ceil(px).toLong()
    }
}
