// Stand-in for the window library's calculator decorator: b is applied to a calculator before it computes
// (DispatchLambda1 kind 17, which keeps it as it is).
package j5

import app.util.mappers.DispatchLambda1

class b_2(@JvmField val b: (c_2) -> c_2) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        val b = b_2(DispatchLambda1(17) as (c_2) -> c_2)
    }
}
