// Stand-in for kotlin.coroutines.EmptyCoroutineContext, handing on to kotlin-stdlib.
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyContext {
    @JvmField
    val instance: CoroutineContext = EmptyCoroutineContext
}
