// Stand-in for the window library's metrics calculator for API 34 and up (the same source as API 30's).
package k5

class f_2 : d_2() {
    companion object {
        @JvmField val c = f_2()
    }
}
