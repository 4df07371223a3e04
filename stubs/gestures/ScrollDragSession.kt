// Stand-in for Compose's scrollable drag handling: the scroll logic, the queue of drag events and the velocity trackers of one drag.
package gestures

import kotlinx.coroutines.channels.Channel
import velocity.AxisTracker

class ScrollDragSession(val logic: ScrollLogic, val events: Channel<DragDelta>) {
    val trackers = Trackers(AxisTracker(), AxisTracker())

    class Trackers(val xTracker: AxisTracker, val yTracker: AxisTracker)

    companion object {
        /** The next event already queued, null when none is. */
        fun drainEvents(events: Channel<DragDelta>): DragDelta? = events.tryReceive().getOrNull()
    }
}
