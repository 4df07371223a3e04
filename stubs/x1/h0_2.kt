// Stand-in for a toolkit holder of an invalidation state h (a kotlinx StateFlow, unset until written).
package x1

import kotlinx.coroutines.flow.MutableStateFlow

class h0_2 {
    @JvmField val h = MutableStateFlow<Any?>(null)
}
