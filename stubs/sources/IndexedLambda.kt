// Stand-in for the toolkit's value-reading lambdas, picked by kind (13: the snapshot source's state).
package sources

import animation.SnapshotSource

class IndexedLambda(val kind: Int, val source: SnapshotSource) : () -> Any? {
    override fun invoke(): Any? = source.state.getValue()
}
