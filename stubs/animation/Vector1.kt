// Stand-in for Compose's AnimationVector1D: one animated float.
package animation

class Vector1(@Volatile var value: Float) {
    operator fun set(index: Int, value: Float) {
        this.value = value
    }
}
