// Stand-in for the toolkit's oriented value: an orientation and a float (restored from a saved list).
package app.work

data class b2_2(@JvmField val a: x.g1_2, @JvmField val b: Float)
