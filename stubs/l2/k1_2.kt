// Stand-in for the toolkit's window size: a the size in pixels (width high, height low 32 bits), b the
// size in dp (float bits, width high).
package l2

data class k1_2(@JvmField val a: Long, @JvmField val b: Long)
