// Stand-in for Compose's bring-into-view responder (a scrolling container): its viewport, its request queue and the animation that scrolls each request into view and resumes it.
package app.coroutines

import geometry.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import scroll.PendingRequest

class ViewResponder(private val scope: CoroutineScope, var viewport: Rect) {
    val requests = RequestQueue()
    var isAnimating = false

    fun isRectVisible(bounds: Rect) = bounds.intersect(viewport) == bounds

    /** After [delayMillis], scrolls to each queued request from the last and resumes it, until the queue is empty. */
    fun startAnimation(delayMillis: Long) {
        isAnimating = true
        scope.launch {
            delay(delayMillis)
            val items = requests.items
            while (items.size > 0) {
                val request = items.removeAt(items.size - 1) as PendingRequest
                request.bounds()?.let { scrollTo(it) }
                request.continuation.resumeWith(Unit)
            }
            isAnimating = false
        }
    }

    private fun scrollTo(bounds: Rect) {
        val v = viewport
        val dx = if (bounds.left < v.left) bounds.left - v.left else if (bounds.right > v.right) bounds.right - v.right else 0f
        val dy = if (bounds.top < v.top) bounds.top - v.top else if (bounds.bottom > v.bottom) bounds.bottom - v.bottom else 0f
        viewport = v.translate(dx, dy)
    }
}
