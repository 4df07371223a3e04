// Stand-in for the owner's on-positioned dispatcher: h is the dispatch it has scheduled, a() runs the
// callbacks pending then.
package t2

class b_2 {
    @JvmField var h: Any? = null
    @JvmField val pending = ArrayList<() -> Unit>()

    fun a() {
        val callbacks = pending.toList()
        pending.clear()
        callbacks.forEach { it() }
    }
}
