// Stand-in for a toolkit value made of a packed long a.
package p0

data class l1_2(@JvmField val a: Long)
