// Stand-in for Compose's platform text input host (the owner view's side): runs a text input session until it is cancelled.
package platform

import android.view.View
import coroutines.callSuspend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.awaitCancellation
import session.InputSession

class PlatformHost(val view: View) {
    /** The session the view's input connections come from, null when none runs. */
    @Volatile var active: InputSession? = null
        private set

    /** Never returns: ends only by cancellation, which also ends the session. */
    fun runSession(session: InputSession, c: Continuation<*>): Any? = callSuspend(c) {
        active = session
        try {
            awaitCancellation()
        } finally {
            if (active === session) active = null
        }
    }
}
