// Stand-in for the toolkit's layout node: its layout state, composition and attachment; R/T reschedule its
// lookahead measure or its measure (the last two arguments are the force flag and the default mask).
package k2

class g0_2 {
    @JvmField var k_2: g0_2? = null
    @JvmField val I = Delegate()
    @JvmField var composition: q.h0_2? = null
    @JvmField var attached = false

    fun n(): q.h0_2? = composition

    fun p(): Boolean = I.measurePending

    fun K(): Boolean = attached

    /** e: lookahead measure pending; p and q: the measure and lookahead pass delegates. */
    class Delegate {
        @JvmField var e = false
        @JvmField var measurePending = false
        @JvmField val p = MeasurePass()
        @JvmField var q: r0_2? = null
    }

    /** C: its children's placement must be redone. */
    class MeasurePass {
        @JvmField var C = false
    }

    companion object {
        @JvmStatic
        fun R(node: g0_2, force: Boolean, mask: Int) {
            node.I.e = true
        }

        @JvmStatic
        fun T(node: g0_2, force: Boolean, mask: Int) {
            node.I.measurePending = true
        }
    }
}
