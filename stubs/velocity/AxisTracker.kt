// Stand-in for Compose's VelocityTracker1D: the timed samples of one axis' movement.
package velocity

class AxisTracker {
    val samples = mutableListOf<Pair<Long, Float>>()

    fun add(time: Long, value: Float) {
        samples += time to value
    }
}
