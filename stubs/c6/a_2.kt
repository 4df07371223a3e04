// Stand-in for the toolkit's size conversions: V() turns an int size into a float size (packed width
// high, height low), and Density converts sizes between pixels and dp.
package c6

object a_2 {
    @JvmStatic
    fun V(size: Long): Long = pack((size shr 32).toInt().toFloat(), size.toInt().toFloat())

    @JvmStatic
    fun pack(width: Float, height: Float): Long =
        (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)

    /** x(): a pixel size in dp; W(): a dp size in pixels (both packed float bits). */
    class Density(@JvmField val density: Float) {
        fun x(size: Long): Long = pack(Float.fromBits((size shr 32).toInt()) / density, Float.fromBits(size.toInt()) / density)

        fun W(dpSize: Long): Long = pack(Float.fromBits((dpSize shr 32).toInt()) * density, Float.fromBits(dpSize.toInt()) * density)
    }
}
