// Stand-in for the toolkit's delete-surrounding-text command: a chars before the cursor, b after it.
package a3

data class e_2(@JvmField val a: Int, @JvmField val b: Int)
