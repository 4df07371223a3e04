// Stand-in for the window library's metrics calculator: computes a context's current window metrics
// through the calculator that the given decorator makes of it.
package j5

import android.content.Context
import android.graphics.Rect

interface c_2 {
    fun bounds(context: Context): Rect

    fun c(context: Context, decorator: (c_2) -> c_2): Metrics = Metrics(decorator(this).bounds(context))

    /** a(): the window's bounds. */
    class Metrics(private val bounds: Rect) {
        fun a(): Rect = bounds
    }

    companion object a
}
