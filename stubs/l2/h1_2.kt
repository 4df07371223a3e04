// Stand-in for the toolkit's view holder: a is the view whose window size is asked.
package l2

import android.view.View

class h1_2(@JvmField val a: View)
