// Stand-in for the toolkit's visibility transition: a.f() its current state, d its target (a kotlinx
// StateFlow).
package t

import kotlinx.coroutines.flow.MutableStateFlow

class d1_2(@JvmField val a: State, @JvmField val d: MutableStateFlow<s.z_2>) {
    class State(@JvmField var current: s.z_2) {
        fun f(): s.z_2 = current
    }
}
