// Stand-in for a seekable transition's running fraction animation: its spec (when seeking hands over), start, velocity, duration and time left.
package animation

class AnimationData {
    var spec: FractionSpec? = null
    var startTime = 0L
    val start = Vector1(0f)
    var initialVelocity: Vector1? = null
    var duration = 0L
    var finished = false
    var fractionValue = 0f
    var remainingNanos = 0L
}

/** Stand-in for Compose's VectorizedAnimationSpec: the velocity at a play time. */
fun interface FractionSpec {
    fun velocityAt(playTimeNanos: Long, start: Vector1, end: Vector1, initialVelocity: Vector1): Vector1
}
