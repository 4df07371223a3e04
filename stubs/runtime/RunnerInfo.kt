// Stand-in for Compose's RecomposerInfo: a running recomposer as listed in RecomposeRunner.runningInfos.
package runtime

import ordered.OrderedSet

class RunnerInfo {
    companion object {
        /** Takes [info] off the running set, retrying until the swap succeeds. */
        fun unregister(info: RunnerInfo) {
            val running = RecomposeRunner.runningInfos
            do {
                val current = running.value
                val updated = (current as OrderedSet).removing(info)
            } while (current !== updated && !running.compareAndSet(current, updated))
        }
    }
}
