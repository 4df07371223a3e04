// Stand-in for a toolkit composition: e is what it hosts; k() deactivates it.
package q

class h0_2(@JvmField var e: Any?) {
    @JvmField
    var deactivated = false

    fun k() {
        deactivated = true
    }
}
