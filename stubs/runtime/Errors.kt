// Stand-in for Compose's composeRuntimeError: a broken runtime rule, thrown.
package runtime

object Errors {
    fun raise(message: String): Nothing = throw IllegalStateException(message)
}
