// Stand-in for the window library's metrics calculator before API 30: the default display's real size.
package k5

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.WindowManager

class c_2 : j5.c_2 {
    @Suppress("DEPRECATION")
    override fun bounds(context: Context): Rect {
        val size = Point()
        context.getSystemService(WindowManager::class.java)!!.defaultDisplay.getRealSize(size)
        return Rect(0, 0, size.x, size.y)
    }

    companion object {
        @JvmField val g = c_2()
    }
}
