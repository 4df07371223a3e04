// Stand-in for the toolkit's open-addressing map: metadata a (8 bytes per long, a byte under 128 marks an
// occupied slot and holds 7 bits of its key's hash, 0x80 an empty slot, 0xFF the sentinel after the last
// slot), keys b and values c parallel to the slots; linear probing, grown past 7/8 full.
package q

class n0_2(capacity: Int = 7) {
    @JvmField var a = LongArray(0)
    @JvmField var b = arrayOfNulls<Any?>(0)
    @JvmField var c = arrayOfNulls<Any?>(0)
    private var size = 0

    init {
        init(capacity)
    }

    private fun init(capacity: Int) {
        // capacity slots, the sentinel byte and a word's worth of padding
        a = LongArray((capacity + 15) / 8) { -9187201950435737472L }
        b = arrayOfNulls(capacity)
        c = arrayOfNulls(capacity)
        size = 0
        setByte(capacity, 0xFF)
    }

    private fun setByte(index: Int, value: Int) {
        val shift = (index and 7) * 8
        val word = index shr 3
        a[word] = (a[word] and (0xFFL shl shift).inv()) or (value.toLong() shl shift)
    }

    private fun byteAt(index: Int) = ((a[index shr 3] ushr ((index and 7) * 8)) and 0xFF).toInt()

    /** The slot holding key, or the empty slot where it would go, or -1 when full and absent. */
    private fun find(key: Any?): Int {
        val hash = key.hashCode() * -0x3361d2af
        var index = (hash ushr 7) % b.size
        repeat(b.size) {
            val meta = byteAt(index)
            if (meta == 0x80 || meta == (hash and 0x7F) && b[index] == key) return index
            index = (index + 1) % b.size
        }
        return -1
    }

    operator fun set(key: Any?, value: Any?) {
        var index = find(key)
        if (index < 0 || byteAt(index) == 0x80 && size + 1 > b.size * 7 / 8) {
            val keys = b
            val values = c
            val occupied = keys.indices.filter { byteAt(it) < 128 }
            init(b.size * 2 + 1)
            for (i in occupied) set(keys[i], values[i])
            index = find(key)
        }
        if (byteAt(index) == 0x80) size++
        setByte(index, key.hashCode() * -0x3361d2af and 0x7F)
        b[index] = key
        c[index] = value
    }
}
