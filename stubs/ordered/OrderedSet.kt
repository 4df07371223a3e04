// Stand-in for kotlinx.collections.immutable's PersistentOrderedSet: first and last elements and each element's links, never changed in place.
package ordered

import markers.EndMarker

class OrderedSet(val firstElement: Any?, val lastElement: Any?, val links: LinkMap) {
    fun isEmpty() = links.isEmpty()

    /** This set less [element], its neighbours linked to each other. */
    fun removing(element: Any?): OrderedSet {
        val gone = links.get(element) ?: return this
        val end = EndMarker.INSTANCE
        var map = links.removing(element)
        if (gone.previous !== end) map = map.putting(gone.previous, Links(map.get(gone.previous)!!.previous, gone.next))
        if (gone.next !== end) map = map.putting(gone.next, Links(gone.previous, map.get(gone.next)!!.next))
        return OrderedSet(if (gone.previous === end) gone.next else firstElement, if (gone.next === end) gone.previous else lastElement, map)
    }

    companion object {
        val EMPTY = OrderedSet(EndMarker.INSTANCE, EndMarker.INSTANCE, LinkMap(emptyMap()))
    }
}

/** Stand-in for kotlinx.collections.immutable's PersistentMap of the links. */
class LinkMap(private val map: Map<Any?, Links>) {
    fun isEmpty() = map.isEmpty()
    fun containsKey(key: Any?) = map.containsKey(key)
    fun get(key: Any?): Links? = map[key]
    fun putting(key: Any?, value: Links) = LinkMap(map + (key to value))
    fun removing(key: Any?) = LinkMap(map - key)
}
