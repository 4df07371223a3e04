// Stand-in for the toolkit's subcompose layout state: a() gives the state of its subcompositions.
package i2

class k1_2(private val state: State) {
    fun a(): State = state

    /** The root node d, the node states h keyed by slot id, and p the value they were composed with. */
    class State(@JvmField val d: k2.g0_2, @JvmField val h: q.n0_2, @JvmField var p: Any?)
}
