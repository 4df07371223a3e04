// Stand-in for the toolkit's subcomposition node state: c its composition, f whether it is active (a
// kotlinx StateFlow), d set to force its recomposition.
package i2

import kotlinx.coroutines.flow.MutableStateFlow

class c0_2(@JvmField var c: q.h0_2?) {
    @JvmField val f = MutableStateFlow(true)
    @JvmField var d = false
}
