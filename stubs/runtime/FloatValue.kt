// Stand-in for Compose's MutableFloatState: a float read and written from any thread.
package runtime

class FloatValue(@Volatile private var value: Float) {
    fun readFloat(): Float = value

    fun writeFloat(value: Float) {
        this.value = value
    }
}
