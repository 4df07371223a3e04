// Stand-in for a toolkit holder of a running job f (kotlinx-coroutines).
package l2

import kotlinx.coroutines.Job

class l0_2(@JvmField val f: Job)
