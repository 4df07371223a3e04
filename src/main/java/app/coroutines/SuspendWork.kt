/*
 * Runs one of eighteen suspend bodies, picked by lambdaId, each written as a resumable state
 * machine. invoke builds a fresh copy through create, which recasts the captures for that id and,
 * for some ids, stores the invoke argument in receiver, then starts invokeSuspend with a successful Unit.
 * invokeSuspend reads resumeState to tell a first entry (0) from a re-entry after a suspension
 * point. Before a suspending call, a body saves any values it needs afterwards into receiver or
 * firstCapture and passes this instance as the continuation. When the call returns
 * COROUTINE_SUSPENDED, the body returns that marker and is later re-entered with the call's
 * outcome, which throwOnFailure rethrows if it failed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines

import animation.Animator
import animation.ObserverCallbacks
import animation.SnapshotSource
import animation.ValueSink
import channelflows.ChannelSource
import channels.SignalIterator
import entries.Entry
import flows.BlockSource
import flows.Collector
import flows.Emission
import flows.ForwardCollector
import flows.Source
import flows.StateCollector
import geometry.BoundsSource
import geometry.PointerPosition
import interactions.EndEvent
import interactions.InteractionSink
import interactions.StartEvent
import java.util.concurrent.CancellationException
import jobs.Awaitable
import jobs.ContinuationTask
import jobs.Handle
import jobs.Launchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import launching.FlowForwarder
import layout.Coordinates
import lifecycle.Action
import lifecycle.StartStopHolder
import locks.AsyncLock
import mutation.CallbackLambda
import mutation.GuardedBlock
import mutation.Priority
import platform.ApplyFlags
import platform.Owner
import reading.StateReader
import runtime.FloatHolder
import runtime.MutableValue
import runtime.Runner
import runtime.ScopeCollector
import runtime.ValueHolder
import scroll.DragNode
import scroll.DragScope
import scroll.Dragger
import scroll.PendingRequest
import scroll.PressScope
import scroll.ScrollNode
import scroll.ScrollScope
import snapshots.Snapshots
import sources.IndexedLambda
import state.GestureBlock
import state.SnapshotFlowBlock
import vectors.ItemVector

/**
 * Several suspend lambdas sharing one class; [lambdaId] selects the body that runs.
 */
class SuspendWork(
    var receiver: Any?,
    var firstCapture: Any?,
    val secondCapture: Any?,
    completion: Continuation<*>?,
    val lambdaId: Int,
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    /**
     * Label of the point the body resumes at. It is 0 before the first run, and each body sets it
     * just before a suspending call so that re-entry continues after that call; a value the body
     * does not expect raises the IllegalStateException.
     */
    var resumeState = 0

    /**
     * Leaves receiver null; create assigns it afterwards for the bodies that take the invoke
     * argument as their receiver.
     */
    constructor(firstCapture: Any?, secondCapture: Any?, completion: Continuation<*>?, lambdaId: Int) :
        this(null, firstCapture, secondCapture, completion, lambdaId)

    /**
     * Bodies 2 and 6 use this form: they start with only secondCapture and later reuse receiver
     * and firstCapture to keep state across suspension.
     */
    constructor(secondCapture: Any?, completion: Continuation<*>?, lambdaId: Int) :
        this(null, null, secondCapture, completion, lambdaId)

    /**
     * Fixes lambdaId at 17, which both create and invokeSuspend handle in their else branches; the
     * block is stored as secondCapture and cast back to Function2 when it runs.
     */
    constructor(awaitable: Awaitable?, block: ((Any?, Any?) -> Any?)?, completion: Continuation<*>?) :
        this(null, awaitable, block as SuspendLambda?, completion, 17)

    /**
     * Every call gets a new instance from create, so this instance's resumeState is never advanced
     * by invoke; the return value is the body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return create(value, completion as Continuation<*>).invokeSuspend(Result.success(Unit))
    }

    /**
     * Copies the captures into a new instance with the same lambdaId, casting each to the type its
     * body reads, so a capture of the wrong type fails here with ClassCastException instead of
     * inside the body. Ids 3, 4, 5, 7, 8, 12, 14, 15 and the default take value as receiver; ids
     * 0, 9, 10, 11, 13 and 16 keep the current receiver; ids 1, 2 and 6 start with a null receiver
     * and ignore value.
     */
    override fun create(value: Any?, completion: Continuation<*>): SuspendWork {
        when (lambdaId) {
            0 -> return SuspendWork(receiver as ViewRequestNode?, firstCapture as Coordinates?, secondCapture as BoundsSource?, completion, 0)
            1 -> return SuspendWork(firstCapture as StartStopHolder?, secondCapture as Action?, completion, 1)
            2 -> return SuspendWork(secondCapture as Channel<Any?>?, completion, 2)
            3 -> {
                // The four-argument constructor leaves receiver null, so the invoke argument is
                // assigned right after construction, as in the similar branches below.
                val work = SuspendWork(firstCapture as Collector?, secondCapture as ChannelSource?, completion, 3)
                work.receiver = value
                return work
            }
            4 -> {
                val work = SuspendWork(firstCapture as ValueHolder?, secondCapture as ValueSink?, completion, 4)
                work.receiver = value
                return work
            }
            5 -> {
                val work = SuspendWork(firstCapture as SnapshotSource?, secondCapture as MutableValue?, completion, 5)
                work.receiver = value
                return work
            }
            6 -> return SuspendWork(secondCapture as Animator?, completion, 6)
            7 -> {
                val work = SuspendWork(firstCapture as Runner?, secondCapture as Owner?, completion, 7)
                work.receiver = value
                return work
            }
            8 -> {
                val work = SuspendWork(firstCapture as CoroutineContext?, secondCapture as Source?, completion, 8)
                work.receiver = value
                return work
            }
            9 -> return SuspendWork(receiver as InteractionSink?, firstCapture as StartEvent?, secondCapture as Handle?, completion, 9)
            10 -> return SuspendWork(receiver as InteractionSink?, firstCapture as EndEvent?, secondCapture as Handle?, completion, 10)
            11 -> return SuspendWork(receiver as Animator?, firstCapture as MutableValue?, secondCapture as FloatHolder?, completion, 11)
            12 -> {
                // secondCapture here is another SuspendWork, which body 12 later invokes with the
                // ScrollScope.
                val work = SuspendWork(firstCapture as ScrollNode?, secondCapture as SuspendWork?, completion, 12)
                work.receiver = value
                return work
            }
            13 -> return SuspendWork(receiver as ScrollNode?, firstCapture as Priority?, secondCapture as SuspendWork?, completion, 13)
            14 -> {
                val work = SuspendWork(firstCapture as Dragger?, secondCapture as DragNode?, completion, 14)
                work.receiver = value
                return work
            }
            15 -> {
                val work = SuspendWork(firstCapture as DragNode?, secondCapture as ((Any?, Any?) -> Any?)?, completion, 15)
                work.receiver = value
                return work
            }
            16 -> return SuspendWork(receiver as GestureBlock?, firstCapture as PressScope?, secondCapture as PointerPosition?, completion, 16)
            else -> {
                // secondCapture goes through SuspendLambda to Function2 to match the third
                // constructor, which casts it back the other way.
                val work = SuspendWork(firstCapture as Awaitable?, (secondCapture as SuspendLambda?) as ((Any?, Any?) -> Any?)?, completion)
                work.receiver = value
                return work
            }
        }
    }

    /**
     * Each branch returns Unit when its work is done, returns COROUTINE_SUSPENDED while waiting,
     * or throws a failure.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (lambdaId) {
            // Waits until the bounds from RequestBounds are visible to node.responder, queueing a
            // PendingRequest when they are not, and starting the responder's animation if it is
            // idle.
            0 -> {
                // Stays Unit unless the wait on the task suspends, in which case the suspension
                // marker is returned instead.
                var unitResult: Any? = Unit
                val node = receiver as ViewRequestNode
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                // A re-entry at state 1 means the queued task was resumed, so only the result
                // check is left.
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val responder = node.responder
                    // The provider is evaluated twice: once to decide whether waiting is needed at
                    // all, and again just before queueing.
                    val boundsProvider = RequestBounds(node, firstCapture as Coordinates, secondCapture as BoundsSource)
                    // Set before any possible suspension so that the task's later resumption lands
                    // in the state-1 branch.
                    resumeState = 1
                    val bounds = boundsProvider.invoke()
                    var outcome: Any?
                    if (bounds != null && !responder.isRectVisible(bounds)) {
                        // The task wraps the intercepted continuation of this body, and the body
                        // suspends on task.getResult() until something resumes the task.
                        val task = ContinuationTask(1, intercepted())
                        task.initCancellability()
                        val request = PendingRequest(boundsProvider, task)
                        val queue = responder.requests
                        val items = queue.items as ItemVector
                        val requestBounds = boundsProvider.invoke()
                        // If the bounds turned null between the two evaluations, the task is
                        // resumed at once with Unit and the request is never queued.
                        if (requestBounds == null) {
                            task.resumeWith(unitResult)
                        } else {
                            // A callback built from the queue and this request is registered to
                            // run if the task is cancelled.
                            task.invokeOnCancellation(CallbackLambda(3, queue, request))
                            // The scan walks from the last queued request back to the first. With
                            // an empty queue the range is 0 until 0, first (0) exceeds last (-1),
                            // the loop is skipped, and the request goes in at position 0.
                            val range = 0 until items.size
                            val first = range.first
                            var index = range.last
                            // Insert after the closest request whose bounds contain the new ones.
                            run insert@{
                                if (first <= index) {
                                    while (true) {
                                        // A queued request whose bounds provider now returns null
                                        // is passed over and the scan moves on.
                                        val existing = (items.content[index] as PendingRequest).bounds.invoke()
                                        if (existing != null) {
                                            val overlap = requestBounds.intersect(existing)
                                            // Intersection equal to the new bounds means the
                                            // existing bounds contain them. For example, new
                                            // (10,10,20,20) inside existing (0,0,100,100)
                                            // intersects to (10,10,20,20), so the new request goes
                                            // right after that entry.
                                            if (overlap == requestBounds) {
                                                items.add(index + 1, request)
                                                return@insert
                                            }
                                            // Reached when neither set of bounds contains the
                                            // other; this request and every later one are then
                                            // cancelled with the interruption exception, the last
                                            // first.
                                            if (overlap != existing) {
                                                val interruption = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                var cancelIndex = items.size - 1
                                                if (index <= cancelIndex) {
                                                    while (true) {
                                                        (items.content[cancelIndex] as PendingRequest).continuation.cancel(interruption)
                                                        if (cancelIndex == index) {
                                                            break
                                                        }
                                                        cancelIndex--
                                                    }
                                                }
                                            }
                                        }
                                        // Reaching the first entry without finding a container
                                        // ends the scan and falls through to insertion at the
                                        // head.
                                        if (index == first) {
                                            break
                                        }
                                        index--
                                    }
                                }
                                // No queued request contains the new bounds, so the new request
                                // becomes the first in the queue.
                                items.add(0, request)
                            }
                            // The animation is started only when none is running; a running
                            // animation works from the same queue.
                            if (!responder.isAnimating) {
                                responder.startAnimation(0L)
                            }
                        }
                        // getResult yields COROUTINE_SUSPENDED while the task waits; any other
                        // value is replaced by Unit.
                        outcome = task.getResult()
                        if (outcome !== COROUTINE_SUSPENDED) {
                            outcome = unitResult
                        }
                    } else {
                        // Bounds that are null or already visible finish the body at once, without
                        // suspending.
                        outcome = unitResult
                    }
                    if (outcome === suspended) {
                        unitResult = suspended
                    }
                }
                return unitResult
            }
            // Runs holder.onStart, then the Action, then holder.onStop in try/finally style, so
            // onStop runs after both success and failure. State 1 follows onStart, 2 follows the
            // action, 3 follows onStop on the normal path, and 4 follows onStop on the failure
            // path.
            1 -> {
                val holder = firstCapture as StartStopHolder
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                // Holds an exception from onStart or the action so that onStop can run before it
                // is rethrown.
                var failure: Throwable? = null
                var completed = false
                when (state) {
                    0 -> {
                        result.throwOnFailure()
                        try {
                            val onStart = holder.onStart
                            if (onStart != null) {
                                resumeState = 1
                                // onStart runs with this as its continuation; a null onStart skips
                                // straight to the action.
                                if ((onStart as (Any?) -> Any?).invoke(this) === suspended) {
                                    return suspended
                                }
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    // Re-entry after onStart: a failed result is recorded so that the action is
                    // skipped and onStop still runs.
                    1 -> try {
                        result.throwOnFailure()
                    } catch (e: Throwable) {
                        failure = e
                    }
                    // Re-entry after the action: completed keeps the action from running a second
                    // time.
                    2 -> try {
                        result.throwOnFailure()
                        completed = true
                    } catch (e: Throwable) {
                        failure = e
                    }
                    // Re-entry after onStop on the normal path; the body finishes with Unit.
                    3 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    // Re-entry after onStop on the failure path. If onStop itself failed,
                    // throwOnFailure throws that exception first; otherwise the saved failure is
                    // rethrown.
                    4 -> {
                        val pending = receiver as Throwable
                        result.throwOnFailure()
                        throw pending
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The action runs only when onStart succeeded and the action has not already
                // completed.
                if (failure == null && !completed) {
                    try {
                        val action = secondCapture as Action
                        resumeState = 2
                        if (action.run(holder, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // The failure is stored in receiver because locals do not survive suspension, and
                // state 4 rethrows it from there.
                if (failure != null) {
                    val onStop = holder.onStop
                    if (onStop != null) {
                        receiver = failure
                        resumeState = 4
                        if (onStop.invoke(this) === suspended) {
                            return suspended
                        }
                    }
                    // Reached when onStop is null or finished without suspending.
                    throw failure
                }
                // Normal path: onStop runs, if set, and the body then ends with Unit.
                val onStop = holder.onStop
                if (onStop != null) {
                    resumeState = 3
                    if (onStop.invoke(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Consumes a Channel. For every signal received it clears ApplyFlags.scheduled,
            // checks under Snapshots.lock whether the global snapshot has modifications, and sends
            // apply notifications if so. The channel is cancelled at the end, with null on normal
            // completion or with a CancellationException on failure.
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                var cancellation: CancellationException? = null
                val channel: ReceiveChannel<Any?>
                // Every path that reaches the loop assigns the iterator first; failures raised
                // before the assignment skip the loop.
                lateinit var iterator: SignalIterator
                var failure: Throwable? = null
                // Starts as result so that, on re-entry at state 1, it holds the Boolean delivered
                // by the suspended hasNext call.
                var hasNext: Any? = result.getOrNull()
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Restores the channel and iterator that were saved in the fields before
                    // suspending.
                    iterator = firstCapture as SignalIterator
                    channel = receiver as ReceiveChannel<Any?>
                    try {
                        result.throwOnFailure()
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    result.throwOnFailure()
                    channel = secondCapture as Channel<Any?>
                    try {
                        iterator = SignalIterator(channel as Channel<Any?>)
                        // Saved before the first hasNext call, which may suspend, so that re-entry
                        // can restore them.
                        receiver = channel
                        firstCapture = iterator
                        resumeState = 1
                        hasNext = iterator.hasNext(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                if (failure == null) {
                    try {
                        while (hasNext as Boolean) {
                            iterator.next()
                            // Reset once per received signal, before the modified set is examined.
                            ApplyFlags.scheduled.set(false)
                            var pending = false
                            // Only the check of modified state is done under the lock; the
                            // notifications are sent after it is released.
                            synchronized(Snapshots.lock) {
                                val modified = Snapshots.globalSnapshot.modified
                                // A null or empty modified set means there is nothing to announce
                                // for this signal.
                                if (modified != null) {
                                    if (modified.isNotEmpty()) {
                                        pending = true
                                    }
                                }
                            }
                            if (pending) {
                                Snapshots.sendApplyNotifications()
                            }
                            // Saved again on every pass, because hasNext may suspend on any
                            // iteration.
                            receiver = channel
                            firstCapture = iterator
                            resumeState = 1
                            hasNext = iterator.hasNext(this)
                            if (hasNext === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                    if (failure == null) {
                        // The loop ended because hasNext returned false, so the channel is
                        // cancelled without a cause.
                        channel.cancel(null)
                        return Unit
                    }
                }
                val error = failure as Throwable
                // A CancellationException failure is used as the cancellation itself. Any other
                // failure, such as an IOException, is wrapped as the cause of a new
                // CancellationException with the consumer-failed message; either way the original
                // failure is rethrown.
                if (error is CancellationException) {
                    cancellation = error
                }
                if (cancellation == null) {
                    cancellation = CancellationException("Channel was consumed, consumer had failed")
                    cancellation.initCause(error)
                }
                channel.cancel(cancellation)
                throw error
            }
            // Produces the ChannelSource into the scope given as receiver and emits all its
            // elements into the captured Collector.
            3 -> {
                var unitResult: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = receiver as CoroutineScope
                    val collector = firstCapture as Collector
                    val produced = (secondCapture as ChannelSource).produceIn(scope)
                    resumeState = 1
                    val emitted = Emission.emitAll(collector, produced, true, this)
                    // Any result other than the suspension marker is mapped to Unit, so only a
                    // real suspension is returned as the marker.
                    if ((if (emitted !== suspended) unitResult else emitted) === suspended) {
                        unitResult = suspended
                    }
                }
                return unitResult
            }
            // Builds a snapshot flow from a StateReader over the ValueHolder and collects it with
            // a ForwardCollector that passes values to the ValueSink within the receiver scope;
            // the body ends when the collection ends.
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = receiver as CoroutineScope
                    val holder = firstCapture as ValueHolder
                    val reader = StateReader(holder, 1)
                    val block = SnapshotFlowBlock(reader, null)
                    val flow = BlockSource(block)
                    val collector = ForwardCollector(2, secondCapture as ValueSink, scope)
                    resumeState = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Like body 4, but the snapshot flow reads the SnapshotSource through an
            // IndexedLambda, and a StateCollector writes into the MutableValue within the producer
            // scope.
            5 -> {
                val source = firstCapture as SnapshotSource
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = receiver as ProducerScope<Any?>
                    val lambda = IndexedLambda(13, source)
                    val block = SnapshotFlowBlock(lambda, null)
                    val flow = BlockSource(block)
                    val collector = StateCollector(scope, source, secondCapture as MutableValue, 2)
                    resumeState = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Registers read observation of the animator when it has an observer, then takes the
            // animator's lock. Under the lock it copies the target value into currentValue,
            // resumes any pending continuation with the target value, and clears it.
            6 -> {
                var animator = secondCapture as Animator
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                val lock: AsyncLock
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Re-entry after a suspended lock acquisition restores the animator and lock
                    // saved in firstCapture and receiver.
                    animator = firstCapture as Animator
                    lock = receiver as AsyncLock
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val observer = animator.observer
                    if (observer != null) {
                        observer.observeReads(animator, ObserverCallbacks.updateTarget, animator.onChange)
                    }
                    // Saved in the fields before locking, since lock() may suspend and locals
                    // would be lost.
                    lock = animator.lock
                    receiver = lock
                    firstCapture = animator
                    resumeState = 1
                    if (lock.lock(this) === suspended) {
                        return suspended
                    }
                }
                try {
                    animator.currentValue = animator.target.getValue()
                    val pending = animator.pendingContinuation
                    if (pending != null) {
                        // The target is read again here, so the continuation receives the value
                        // current at this moment.
                        pending.resumeWith(animator.target.getValue())
                    }
                    // Cleared whether or not a continuation was present, so this body never
                    // resumes the same continuation twice.
                    animator.pendingContinuation = null
                } finally {
                    // The unlock sits in finally, so the lock is released even if reading the
                    // target or resuming the continuation throws.
                    lock.unlock(null)
                }
                return Unit
            }
            // Runs runner.runLoop with the receiver scope and the captured Owner, with this
            // instance as the continuation.
            7 -> {
                var outcome: Any? = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                    // Re-entry at state 1 means runLoop resumed this body, which then finishes
                    // with Unit.
                    outcome = Unit
                } else {
                    result.throwOnFailure()
                    val scope = receiver as CoroutineScope
                    val runner = firstCapture as Runner
                    val owner = secondCapture as Owner
                    resumeState = 1
                    // The first step always reports suspension, whatever runLoop returns.
                    runner.runLoop(scope, owner, this)
                }
                return outcome
            }
            // Forwards the Source into the ProducerScope. With an EmptyCoroutineContext it collects
            // directly through a ScopeCollector (state 1); otherwise it runs a FlowForwarder
            // inside withContext(context) (state 2).
            8 -> {
                val flow = secondCapture as Source
                val context = firstCapture as CoroutineContext
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    // Both states end the same way, so either one is accepted on re-entry.
                    if (state != 1 && state != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = receiver as ProducerScope<Any?>
                    if (Intrinsics.areEqual(context, EmptyCoroutineContext)) {
                        val collector = ScopeCollector(scope, 0)
                        resumeState = 1
                        if (flow.collect(collector, this) === suspended) {
                            return suspended
                        }
                    } else {
                        val block = FlowForwarder(flow, scope, null, 19)
                        resumeState = 2
                        if (Launchers.withContext(context, block, this) === suspended) {
                            return suspended
                        }
                    }
                }
                return Unit
            }
            // Emits the StartEvent to the InteractionSink and then releases the captured Handle,
            // if there is one.
            9 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val sink = receiver as InteractionSink
                    val event = firstCapture as StartEvent
                    resumeState = 1
                    if (sink.emit(event, this) === suspended) {
                        return suspended
                    }
                }
                // The release happens only after the emission has completed normally; a failed
                // emission throws before reaching it.
                val handle = secondCapture as Handle?
                if (handle != null) {
                    handle.release()
                }
                return Unit
            }
            // Same sequence as body 9, but with an EndEvent: emit, then release the Handle if it
            // is non-null.
            10 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val sink = receiver as InteractionSink
                    val event = firstCapture as EndEvent
                    resumeState = 1
                    if (sink.emit(event, this) === suspended) {
                        return suspended
                    }
                }
                val handle = secondCapture as Handle?
                if (handle != null) {
                    handle.release()
                }
                return Unit
            }
            // When the list in firstCapture has at least two entries, animates the Animator to the
            // second-to-last entry with the fraction from the FloatHolder. For example, with three
            // entries it animates to index 1; with zero or one entry it returns Unit without
            // animating.
            11 -> {
                val entries: ValueHolder = firstCapture as MutableValue
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    if ((entries.getValue() as List<*>).size > 1) {
                        // The holder is read separately for the size check, the index and the
                        // lookup.
                        val entry = (entries.getValue() as List<*>)[(entries.getValue() as List<*>).size - 2] as Entry
                        val animator = receiver as Animator
                        val fraction = (secondCapture as FloatHolder).floatValue()
                        resumeState = 1
                        if (animator.animateTo(fraction, entry, this) === suspended) {
                            return suspended
                        }
                    }
                }
                return Unit
            }
            // Marks the ScrollNode as in progress, runs the captured SuspendWork with the
            // ScrollScope, and clears the mark afterwards, whether the block finished or failed; a
            // failure is rethrown after clearing.
            12 -> {
                // Read again on every entry, including re-entry, because it is derived from
                // firstCapture rather than saved as a local.
                val running = (firstCapture as ScrollNode).inProgress
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                var failure: Throwable? = null
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.throwOnFailure()
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    result.throwOnFailure()
                    val scope = receiver as ScrollScope
                    // Set before the block starts, so the flag is true for the whole time the
                    // block runs.
                    running.setValue(true)
                    try {
                        val block = secondCapture as SuspendWork
                        resumeState = 1
                        // invoke runs a fresh copy made through create, so the captured
                        // SuspendWork itself is never advanced.
                        if (block.invoke(scope, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Both paths clear the flag; only the failure path rethrows afterwards.
                if (failure != null) {
                    running.setValue(false)
                    throw failure
                }
                running.setValue(false)
                return Unit
            }
            // Wraps the captured block in a body-12 SuspendWork and runs it through a
            // GuardedBlock, built with the priority and the node's guard and target, inside
            // coroutineScope.
            13 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val node = receiver as ScrollNode
                    val guard = node.guard
                    val target = node.target
                    val priority = firstCapture as Priority
                    // Built with a null completion; invoke gives a copy made through create its
                    // own completion before running it.
                    val block = SuspendWork(node, secondCapture as SuspendWork?, null, 12)
                    resumeState = 1
                    if (Launchers.coroutineScope(GuardedBlock(priority, guard, block, target, null), this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Runs dragger.drag with a callback built from the DragScope receiver and the
            // DragNode.
            14 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = receiver as DragScope
                    val dragger = firstCapture as Dragger
                    val node = secondCapture as DragNode
                    val callback = CallbackLambda(4, scope, node)
                    resumeState = 1
                    if (dragger.drag(callback, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Stores the ScrollScope on the DragNode, then runs the captured block with the node's
            // dragScope.
            15 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = receiver as ScrollScope
                    val node = firstCapture as DragNode
                    // Set before the block runs, so the scope is in place for the whole call.
                    node.scrollScope = scope
                    val block = secondCapture as (Any?, Any?) -> Any?
                    val dragScope = node.dragScope
                    resumeState = 1
                    if (block.invoke(dragScope, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Creates a GestureBlock step with this instance as its completion and the same three
            // captures, gives it the press scope and the packed pointer position, and drives its
            // invokeSuspend directly.
            16 -> {
                var unitResult: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val gesture = receiver as GestureBlock
                    val pressScope = firstCapture as PressScope
                    // Only the packed form of the position is passed to the step.
                    val position = (secondCapture as PointerPosition).packed
                    resumeState = 1
                    val step = GestureBlock(gesture.firstCapture, gesture.secondCapture, gesture.thirdCapture, this)
                    step.pressScope = pressScope
                    step.position = position
                    // When the step suspends it later resumes this instance, which then enters at
                    // state 1 and finishes.
                    if (step.invokeSuspend(unitResult) === suspended) {
                        unitResult = suspended
                    }
                }
                return unitResult
            }
            else -> {
                // Awaits the Awaitable (state 1), then runs the captured block with the receiver
                // scope (state 2). The awaited value is not used.
                val suspended = COROUTINE_SUSPENDED
                val state = resumeState
                val scope: CoroutineScope
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        // Re-entry after the block has finished; once the result is checked the
                        // body is done.
                        result.throwOnFailure()
                        return Unit
                    }
                    // Re-entry after the await restores the scope that was saved in receiver.
                    scope = receiver as CoroutineScope
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    scope = receiver as CoroutineScope
                    val awaitable = firstCapture as Awaitable
                    receiver = scope
                    resumeState = 1
                    if (awaitable.await(this) === suspended) {
                        return suspended
                    }
                }
                val block = secondCapture as SuspendLambda
                // After this point state 2 needs nothing saved, so receiver is cleared once the
                // scope is held in a local.
                receiver = null
                resumeState = 2
                // The block gets this instance as its continuation, so a suspended block re-enters
                // this body at state 2.
                if ((block as (Any?, Any?) -> Any?).invoke(scope, this) === suspended) {
                    return suspended
                }
                return Unit
            }
        }
    }
}
