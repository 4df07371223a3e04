// Stand-in for the toolkit's state-reading lambdas, picked by id: 0 reads the value of a MutableValue.
package app.work

import runtime.MutableValue

class StateValueReader(private val state: MutableValue, private val id: Int) : () -> Any? {
    override fun invoke(): Any? = state.value
}
