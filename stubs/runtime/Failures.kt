// Stand-in for Compose's snapshot-side error report: a broken rule, thrown.
package runtime

object Failures {
    fun report(message: String): Nothing = throw IllegalStateException(message)
}
