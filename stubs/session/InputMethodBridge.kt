// Stand-in for Compose's bridge to Android's InputMethodManager for a view: open until closed.
package session

import android.view.View

class InputMethodBridge(val view: View) {
    @Volatile var closed: Boolean = false
        private set

    fun close() {
        closed = true
    }
}
