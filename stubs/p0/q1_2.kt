// Stand-in for the toolkit's prepared text selection: g.e the text, f the selection (start high, end low
// 32 bits); e()/d() the word boundary before/after the end (java.text.BreakIterator, null when none),
// c()/b() the start/end of the end's line.
package p0

import java.text.BreakIterator

class q1_2(@JvmField val g: Text, @JvmField val f: Long) {
    class Text(@JvmField val e: String)

    private val end get() = f.toInt()

    private fun words() = BreakIterator.getWordInstance().also { it.setText(g.e) }

    fun e(): Int? = words().preceding(end).takeIf { it != BreakIterator.DONE }

    fun d(): Int? = words().following(end).takeIf { it != BreakIterator.DONE }

    fun c(): Int? = g.e.lastIndexOf('\n', end - 1) + 1

    fun b(): Int? = g.e.indexOf('\n', end).let { if (it < 0) g.e.length else it }
}
