// Stand-in for the toolkit's text field collector lambdas, picked by id: 0 starts the field's input session when it gets true and stops it when it gets false.
package app.work

import flows.Collector
import kotlin.coroutines.Continuation
import selection.FieldManager
import textinput.ImeConfig
import textinput.InputService

class InputSessionCollector(
    private val state: FieldState,
    private val service: InputService,
    private val manager: FieldManager,
    private val ime: ImeConfig,
    private val id: Int,
) : Collector {
    override fun emit(value: Any?, completion: Continuation<*>): Any? {
        if (value == true) {
            if (state.inputSession == null) state.inputSession = service.startInput(manager.value, ime)
        } else {
            InputSessions.release(state)
        }
        return Unit
    }
}
