// Stand-in for Compose's FloatState: a Float that can be read.
package runtime

fun interface FloatHolder {
    fun floatValue(): Float
}
