// Stand-in for the platform's global snapshot manager flag: set while a signal to apply snapshot changes is pending.
package platform

import java.util.concurrent.atomic.AtomicBoolean

object ApplyFlags {
    @JvmField
    val scheduled = AtomicBoolean(false)
}
