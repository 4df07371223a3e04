// Stand-in for the toolkit's apply-observer lambdas, picked by id: 19 hands the applied states to its recomposer.
package observers

import runtime.RecomposeRunner

class ApplyObserver(private val id: Int, private val capture: Any?) : (Set<Any?>, Any?) -> Unit {
    override fun invoke(changed: Set<Any?>, snapshot: Any?) = (capture as RecomposeRunner).statesApplied(changed)
}
