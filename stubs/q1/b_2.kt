// Stand-in for the toolkit's offset: two floats packed in a (x high, y low 32 bits).
package q1

data class b_2(@JvmField val a: Long)
