// Stand-in for the persistent ordered set's end marker: the link of the first and last elements.
package markers

class EndMarker private constructor() {
    companion object {
        @JvmField val INSTANCE = EndMarker()
    }
}
