// Stand-in for the toolkit's collector lambdas, picked by id: 4 marks a back gesture in progress and writes the progress of each event (a Float).
package flows

import kotlin.coroutines.Continuation
import runtime.FloatValue
import runtime.MutableValue

class ProgressCollector(private val id: Int, private val inProgress: MutableValue, private val progress: FloatValue) : Collector {
    override fun emit(value: Any?, completion: Continuation<*>): Any? {
        inProgress.value = true
        progress.writeFloat(value as Float)
        return Unit
    }
}
