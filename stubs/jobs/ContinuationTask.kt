// Stand-in for kotlinx.coroutines' CancellableContinuationImpl as the toolkit calls it (resume mode first, resumeWith with a plain value), handing on to it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package jobs

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuationImpl

class ContinuationTask(resumeMode: Int, delegate: Continuation<*>) {
    private val impl = CancellableContinuationImpl(delegate as Continuation<Any?>, resumeMode)

    fun initCancellability() = impl.initCancellability()

    /** COROUTINE_SUSPENDED while the task waits, else its value; throws when it was cancelled. */
    fun getResult(): Any? = impl.getResult()

    fun resumeWith(value: Any?) = impl.resumeWith(Result.success(value))

    fun invokeOnCancellation(handler: (Throwable?) -> Unit) = impl.invokeOnCancellation(handler)

    fun cancel(cause: Throwable?): Boolean = impl.cancel(cause)

    val isActive: Boolean get() = impl.isActive
}
