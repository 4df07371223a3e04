// Stand-in for the toolkit's focus target node: G0() re-reads whether it can take focus and drops focus
// when it no longer can.
package p1

class y_2(@JvmField var canFocus: () -> Boolean) {
    @JvmField var focused = false

    fun G0() {
        if (!canFocus()) focused = false
    }
}
