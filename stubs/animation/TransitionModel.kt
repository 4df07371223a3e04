// Stand-in for Compose's Transition as a seekable state drives it: its target state and play time.
package animation

class TransitionModel {
    @Volatile var target: Any? = null
        private set
    @Volatile var playTime = 0L
        private set

    fun setTargetValue(value: Any?) {
        target = value
    }

    fun seekTo(nanos: Long) {
        playTime = nanos
    }
}
