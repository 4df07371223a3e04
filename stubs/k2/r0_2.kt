// Stand-in for the toolkit's lookahead pass delegate: w, its children's placement must be redone.
package k2

class r0_2 {
    @JvmField var w = false
}
