// Stand-in for Compose's CompositionImpl: its slots (the scope records among them) and the scopes invalidated since.
package runtime

class CompositionNode {
    val slots = Slots()
    val invalidated = mutableListOf<ScopeRecord>()

    fun invalidate(record: ScopeRecord, instance: Any?) {
        synchronized(invalidated) { invalidated += record }
    }

    class Slots {
        val records = mutableListOf<Any?>()
    }
}
