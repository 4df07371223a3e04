// Stand-in for the window library's metrics calculator for API 30 and up: the window manager's current
// window metrics.
package k5

import android.content.Context
import android.graphics.Rect
import android.view.WindowManager

open class d_2 : j5.c_2 {
    override fun bounds(context: Context): Rect = context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.bounds

    companion object {
        @JvmField val c = d_2()
    }
}
