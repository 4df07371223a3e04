// Stand-in for the toolkit's composition holder: a is the composition, whose e is the store it installs.
package l2

class x1_2(@JvmField val a: q.h0_2)
