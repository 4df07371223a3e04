// Stand-in for a queued bring-into-view request: its bounds provider and the continuation waiting for it.
package scroll

import geometry.Rect
import jobs.ContinuationTask

class PendingRequest(val bounds: () -> Rect?, val continuation: ContinuationTask)
