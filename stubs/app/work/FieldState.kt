// Stand-in for Compose's text field state (LegacyTextFieldState): its text delegate and its running input session.
package app.work

class FieldState(val delegate: TextDelegate) {
    /** Stops the running input session; null when none runs. */
    var inputSession: (() -> Unit)? = null
}

/** Stand-in for Compose's TextDelegate: the style (here its font size in sp), the density and the font resolver. */
class TextDelegate(val style: Float, val density: Float, val fontResolver: Any?)
