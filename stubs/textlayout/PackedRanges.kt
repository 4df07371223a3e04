// Stand-in for Compose's TextRange packing: start in the high and end in the low 32 bits of a Long.
package textlayout

object PackedRanges {
    fun end(packed: Long): Int = (packed and 0xffffffffL).toInt()
}
