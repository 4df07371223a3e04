// Stand-in for kotlin.math.roundToLong under the toolkit's name.
package numbers

import kotlin.math.roundToLong

object Rounding {
    fun roundToLong(x: Double): Long = x.roundToLong()
}
