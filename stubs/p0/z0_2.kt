// Stand-in for the toolkit's unspecified two-float vector (both NaN).
package p0

object z0_2 {
    @JvmField val a = t.m_2(Float.NaN, Float.NaN)
}
