// Stand-in for Compose's endInputSession: stops a text field's running input session.
package app.work

object InputSessions {
    fun release(state: FieldState) {
        state.inputSession?.invoke()
        state.inputSession = null
    }
}
