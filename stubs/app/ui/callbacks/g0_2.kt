// Stand-in for the toolkit's input-connection holder: a is the view the connection is made for.
package app.ui.callbacks

import android.view.View

class g0_2(@JvmField val a: View)
