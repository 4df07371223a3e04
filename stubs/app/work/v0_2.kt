// Stand-in for the toolkit's grapheme and emoji helpers: p() the next character boundary, t() the emoji
// helper (java.text.BreakIterator, clusters joined by a zero-width joiner or a skin-tone modifier).
package app.work

import java.text.BreakIterator

object v0_2 {
    private val emoji = Emoji()

    @JvmStatic
    fun t(): Emoji? = emoji

    /** The boundary after offset, or -1 at the end. */
    @JvmStatic
    fun p(text: CharSequence, offset: Int): Int =
        BreakIterator.getCharacterInstance().also { it.setText(text.toString()) }.following(offset)

    class Emoji {
        /** The start of the emoji holding index, or -1 when none does. */
        fun b(text: CharSequence, index: Int): Int {
            val chars = BreakIterator.getCharacterInstance().also { it.setText(text.toString()) }
            var start = if (chars.isBoundary(index)) index else chars.preceding(index)
            while (start > 0) {
                val code = Character.codePointAt(text, start)
                if (Character.codePointBefore(text, start) != 0x200D && code != 0x200D && code !in 0x1F3FB..0x1F3FF) break
                start = chars.preceding(start)
            }
            val code = Character.codePointAt(text, start)
            return if (code in 0x1F000..0x1FAFF || code in 0x2600..0x27BF) start else -1
        }
    }
}
