// Stand-in for kotlinx.coroutines' Job.cancel(cause) as a static call, handing on to it.
package j6

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

object w_2 {
    @JvmStatic
    fun c(job: Job, cause: CancellationException?) = job.cancel(cause)
}
