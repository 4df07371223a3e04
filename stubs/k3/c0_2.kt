// Stand-in for the toolkit's popup layout: l() gives its parent's coordinates (a layout node), and its
// content size once measured.
package k3

class c0_2(@JvmField var parent: k2.g0_2?, @JvmField var contentSize: Long?) {
    fun getPopupContentSize_bOM6tXw(): Long? = contentSize

    companion object {
        @JvmStatic
        fun l(popup: c0_2): k2.g0_2? = popup.parent
    }
}
