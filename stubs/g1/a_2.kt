// Stand-in for the toolkit runtime's error report: throws IllegalStateException with the message.
package g1

object a_2 {
    @JvmStatic
    fun a(message: String) {
        throw IllegalStateException(message)
    }
}
