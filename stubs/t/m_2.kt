// Stand-in for the toolkit's two-float animation vector.
package t

data class m_2(@JvmField val a: Float, @JvmField val b: Float)
