// Stand-in for the recomposer's run block: what runs in the runner's scope with the frame clock.
package runtime

import kotlinx.coroutines.CoroutineScope
import platform.ClockSource

typealias RunnerBlock = suspend CoroutineScope.(ClockSource) -> Unit
