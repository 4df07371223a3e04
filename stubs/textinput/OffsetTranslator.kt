// Stand-in for Compose's OffsetMapping: maps an offset of the original text into the shown (transformed) text.
package textinput

fun interface OffsetTranslator {
    fun toTransformed(offset: Int): Int
}
