// Stand-in for Compose's platform text input session: the view, the request's options and the input method bridge it runs with.
package session

import android.view.View

class InputSession(val view: View, val options: OptionsAdapter, val bridge: InputMethodBridge)
