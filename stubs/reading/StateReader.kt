// Stand-in for the toolkit's state-reading lambdas, picked by kind (1: the holder's value).
package reading

import runtime.ValueHolder

class StateReader(val holder: ValueHolder, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = holder.getValue()
}
