// Stand-in for the toolkit's feature flags: the one flag read, on.
package config

object Flags {
    /** Whether a text input session also runs the task that closes its bridge when the session ends. */
    @JvmField var enabled: Boolean = true
}
