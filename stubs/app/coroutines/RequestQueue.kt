// Stand-in for Compose's bring-into-view request queue: the pending requests, outermost bounds first.
package app.coroutines

import vectors.ItemVector

class RequestQueue {
    val items = ItemVector()
}
