// Stand-in for Compose's monotonicFrameClock lookup: the frame clock of a coroutine context, else one that ticks every 16 ms.
package runtime

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import platform.ClockSource

object FrameClocks {
    private val ticker = object : ClockSource {
        override suspend fun awaitFrame(): Long {
            delay(16)
            return System.nanoTime()
        }
    }

    fun of(context: CoroutineContext): ClockSource = context[ClockSource] ?: ticker
}
