// Stand-in for the toolkit's layout orientation.
package x

enum class g1_2 { Vertical, Horizontal }
