// Stand-in for Compose's TextInputService: starts and stops the keyboard's input session for a field.
package textinput

class InputService {
    /** The running session's value and options, null when none runs. */
    var active: Pair<FieldValue, ImeConfig>? = null
        private set

    /** Starts a session for [value], ending any running one; the returned action stops it. */
    fun startInput(value: FieldValue, ime: ImeConfig): () -> Unit {
        val session = value to ime
        active = session
        return { if (active === session) active = null }
    }
}
