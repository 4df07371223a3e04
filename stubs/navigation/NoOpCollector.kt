// Stand-in for a collector that takes each value and does nothing with it.
package navigation

import flows.Collector
import kotlin.coroutines.Continuation

class NoOpCollector private constructor() : Collector {
    override fun emit(value: Any?, completion: Continuation<*>): Any? = Unit

    companion object {
        @JvmField val INSTANCE = NoOpCollector()
    }
}
