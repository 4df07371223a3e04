// Stand-in for the toolkit's semantics property keys (those the callbacks set).
package s2

class r_2(@JvmField val name: String) {
    companion object {
        @JvmField val m = r_2("m")
        @JvmField val b = r_2("b")
    }
}
