// Stand-in for the toolkit snapshots' global state: c the lock, i the apply observers (copied on change).
package i1

object o_2 {
    @JvmField val c = Any()
    @JvmField var i: List<(Any?) -> Any?> = emptyList()
}
