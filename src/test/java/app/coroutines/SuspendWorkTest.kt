/*
 * Exercises SuspendWork, whose last constructor argument selects the suspend body it runs. Each
 * test builds it over small collaborators and calls it through the run helper below. Most tests
 * launch the work with UNDISPATCHED, so it runs up to its first suspension before launch returns
 * and half-finished state can be asserted right away. The until helper then yields until the
 * expected effect shows. Several tests also drive a failing path and check that cleanup still ran
 * and the same exception came back.
 */
@file:Suppress("UNCHECKED_CAST")

package app.coroutines

import animation.Animator
import animation.ReadObserver
import animation.SnapshotSource
import animation.ValueSink
import channelflows.ChannelSource
import coroutines.callSuspend
import entries.Entry
import flows.Collector
import flows.Source
import geometry.BoundsSource
import geometry.PointerPosition
import geometry.Rect
import interactions.EndEvent
import interactions.InteractionSink
import interactions.StartEvent
import java.io.IOException
import java.util.concurrent.CancellationException
import jobs.Awaitable
import jobs.ContinuationTask
import jobs.Handle
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart.UNDISPATCHED
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import layout.Coordinates
import lifecycle.Action
import lifecycle.StartStopHolder
import mutation.Priority
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import platform.ApplyFlags
import platform.Owner
import runtime.FloatHolder
import runtime.MutableValue
import runtime.Runner
import scroll.DragNode
import scroll.Dragger
import scroll.PendingRequest
import scroll.PressScope
import scroll.ScrollNode
import scroll.ScrollScope
import snapshots.Snapshots
import state.GestureBlock

class SuspendWorkTest {
    /** Runs the body in the calling coroutine, as the toolkit calls a suspend lambda. */
    private suspend fun SuspendWork.run(value: Any?): Any? = (this as suspend (Any?) -> Any?)(value)

    /**
     * Polls between yields so other coroutines on the runBlocking thread can advance, and fails
     * with a timeout after 5000 ms.
     */
    private suspend fun until(check: () -> Boolean) = withTimeout(5000) { while (!check()) yield() }

    @Test
    fun bringIntoViewWaitsUntilTheResponderShowsTheBounds() = runBlocking {
        // The viewport starts as the 100 by 100 square at the origin, so any request outside it
        // has to scroll.
        val responder = ViewResponder(this, Rect(0f, 0f, 100f, 100f))
        val node = ViewRequestNode(responder)
        fun request(left: Float, top: Float, size: Float) = launch(start = UNDISPATCHED) {
            SuspendWork(node, Coordinates(true, left, top), BoundsSource { Rect(0f, 0f, size, size) }, null, 0).run(null)
        }
        // Bounds 10..20 already lie inside the 0..100 viewport, so the request finishes without
        // suspending.
        assertTrue(request(10f, 10f, 10f).isCompleted)
        // A hidden request waits; one inside it is queued after it, and the animation shows both.
        val outer = request(0f, 150f, 40f)
        val inner = request(10f, 160f, 10f)
        assertTrue(outer.isActive && inner.isActive && responder.isAnimating)
        // The inner request's bounds are its offset plus its size: left 10, top 160, size 10 give
        // Rect(10, 160, 20, 170), the second queued item.
        assertEquals(Rect(10f, 160f, 20f, 170f), (responder.requests.items.content[1] as PendingRequest).bounds())
        outer.join()
        inner.join()
        // The 100-high viewport ends at 190, the outer request's bottom (150 + 40), so both
        // requests are shown.
        assertEquals(Rect(0f, 90f, 100f, 190f), responder.viewport)
        assertFalse(responder.isAnimating)
        // A newer request that doesn't overlap the queued one interrupts it.
        val first = request(0f, 300f, 10f)
        val second = request(50f, 300f, 10f)
        first.join()
        second.join()
        // First spans x 0..10 and second spans x 50..60, so they don't overlap and only the older
        // one is cancelled.
        assertTrue(first.isCancelled && !second.isCancelled)
        // The bottom is 310, the second request's bottom (300 + 10), kept at a height of 100.
        assertEquals(Rect(0f, 210f, 100f, 310f), responder.viewport)
        // One that contains the last queued request but only crosses the first interrupts both.
        val wide = request(0f, 500f, 40f)
        val inside = request(10f, 510f, 10f)
        val crossing = request(5f, 505f, 50f)
        crossing.join()
        // Crossing spans 5..55, so it contains inside (10..20) but runs past wide's right edge at
        // 40.
        assertTrue(wide.isCancelled && inside.isCancelled && !crossing.isCancelled)
    }

    @Test
    fun startActionStopRunInOrderAndStopRunsAfterAFailure() = runBlocking {
        val log = mutableListOf<String>()
        // Each step yields before logging, so the body has to wait on start and stop rather than
        // only launch them.
        fun step(name: String) = suspend { yield(); log += name } as (Any?) -> Any?
        val holder = StartStopHolder(step("start"), step("stop"))
        SuspendWork(holder, Action { _, _ -> log += "action" }, null, 1).run(null)
        assertEquals(listOf("start", "action", "stop"), log)
        log.clear()
        val failure = IOException("action failed")
        // The action's exception comes back as the same instance, and the log below shows stop
        // still ran.
        assertSame(failure, runCatching { SuspendWork(holder, Action { _, _ -> throw failure }, null, 1).run(null) }.exceptionOrNull())
        assertEquals(listOf("start", "stop"), log)
    }

    @Test
    fun applySignalsSendNotificationsUntilTheChannelEnds() = runBlocking {
        val applied = mutableListOf<Set<Any>>()
        // A var, because the second observer replaces the first and the finally block must remove
        // whichever is current.
        var unregister = Snapshots.registerApplyObserver { applied += it }
        try {
            val signals = Channel<Any?>(Channel.UNLIMITED)
            val job = launch(start = UNDISPATCHED) { SuspendWork(signals, null, 2).run(null) }
            val value = MutableValue(0)
            value.setValue(1)
            // The flag is set before the signal so the body's reset of it can be checked below.
            ApplyFlags.scheduled.set(true)
            signals.send(Unit)
            until { applied.isNotEmpty() }
            // A single notification holds exactly the one value changed since the last apply.
            assertEquals(listOf(setOf<Any>(value)), applied)
            assertFalse(ApplyFlags.scheduled.get())
            signals.close()
            job.join()
            // Closing the channel ends the body normally rather than through cancellation.
            assertFalse(job.isCancelled)
            // An observer's failure cancels the channel as consumed by a failed consumer, and is rethrown.
            unregister()
            val failure = IOException("observer failed")
            unregister = Snapshots.registerApplyObserver { throw failure }
            val failing = Channel<Any?>(Channel.UNLIMITED)
            // The signal is queued before the body runs, so it is read at once and the throwing
            // observer fails the call.
            failing.send(Unit)
            value.setValue(2)
            assertSame(failure, runCatching { SuspendWork(failing, null, 2).run(null) }.exceptionOrNull())
            val cause = runCatching { failing.receive() }.exceptionOrNull()
            assertTrue(cause is CancellationException)
            assertEquals("Channel was consumed, consumer had failed", cause!!.message)
        } finally {
            unregister()
        }
    }

    @Test
    fun flowsAreForwardedToTheirCollectorOrProducer() = runBlocking {
        val got = mutableListOf<Any?>()
        // Body 3 collects the channel source into the collector within this scope.
        coroutineScope { SuspendWork(Collector { v, _ -> got += v }, ChannelSource(flowOf(1, 2, 3)), null, 3).run(this) }
        assertEquals(listOf<Any?>(1, 2, 3), got)
        // Both an empty context and Dispatchers.Default deliver 4 and 5 in order through body 8
        // into the producer.
        for (context in listOf(EmptyCoroutineContext, Dispatchers.Default)) {
            assertEquals(listOf<Any?>(4, 5), produce<Any?> { SuspendWork(context, Source(flowOf(4, 5)), null, 8).run(this) }.toList())
        }
    }

    @Test
    fun snapshotFlowsFollowAppliedChanges() = runBlocking {
        val holder = MutableValue(1)
        val seen = mutableListOf<Any?>()
        // Body 4 forwards the holder's values to the sink, starting with the current 1.
        val forward = launch(start = UNDISPATCHED) { SuspendWork(holder, ValueSink { seen += it }, null, 4).run(this) }
        val source = SnapshotSource("a")
        val target = MutableValue(null)
        // Body 5 copies the source's state into target, starting with "a".
        val state = produce<Any?> { SuspendWork(source, target, null, 5).run(this) }
        until { target.getValue() == "a" }
        holder.setValue(2)
        source.state.setValue("b")
        // Both writes come before one notification call, and both followers pick them up after it.
        Snapshots.sendApplyNotifications()
        until { seen.size == 2 && target.getValue() == "b" }
        assertEquals(listOf<Any?>(1, 2), seen)
        // runBlocking waits for its children, so the two followers are cancelled here.
        forward.cancel()
        state.cancel()
    }

    @Test
    fun animatorSeeksBelowTheTopEntryAndCatchesUpWithItsTarget() = runBlocking {
        val (a, b, c) = listOf(Entry("a"), Entry("b"), Entry("c"))
        val animator = Animator(a)
        // With only [a] on the stack, the target stays a and the fraction stays 0.
        SuspendWork(animator, MutableValue(listOf(a)), FloatHolder { 0.5f }, null, 11).run(null)
        assertSame(a, animator.target.getValue())
        assertEquals(0f, animator.fractionValue, 0f)
        // With [a, b, c], the target is b, the entry below the top, and the fraction is the
        // holder's 0.5.
        SuspendWork(animator, MutableValue(listOf(a, b, c)), FloatHolder { 0.5f }, null, 11).run(null)
        assertSame(b, animator.target.getValue())
        assertEquals(0.5f, animator.fractionValue, 0f)
        // Body 6 waits for the held lock, then hands the target to the waiting continuation.
        animator.observer = ReadObserver()
        // Registers a suspended continuation as the animator's pending one, for body 6 to resume.
        val waiting = async(start = UNDISPATCHED) {
            suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                ContinuationTask(1, cont.intercepted()).also { it.initCancellability(); animator.pendingContinuation = it }.getResult()
            }
        }
        // With the lock held, body 6 suspends on it, so currentValue is still a.
        animator.lock.mutex.lock()
        val update = launch(start = UNDISPATCHED) { SuspendWork(animator, null, 6).run(null) }
        assertTrue(update.isActive && animator.currentValue === a)
        animator.lock.mutex.unlock()
        update.join()
        assertSame(b, animator.currentValue)
        assertSame(b, waiting.await())
        // After the update, the pending continuation is cleared and the lock released.
        assertNull(animator.pendingContinuation)
        assertFalse(animator.lock.mutex.isLocked)
        assertSame(b, animator.observedTarget)
        // The change to c reaching observedTarget shows body 6 left an observation on target.
        animator.target.setValue(c)
        Snapshots.sendApplyNotifications()
        assertSame(c, animator.observedTarget)
    }

    @Test
    fun frameLoopHandsFramesToTheOwnerUntilTheyEnd() = runBlocking {
        val frames = Channel<Any?>(Channel.UNLIMITED)
        val seen = mutableListOf<Any?>()
        // Body 7 hands each frame from the runner's channel to the owner until the channel closes.
        val loop = launch(start = UNDISPATCHED) { SuspendWork(Runner(frames), Owner { seen += it }, null, 7).run(this) }
        frames.send(1)
        frames.send(2)
        frames.close()
        loop.join()
        assertEquals(listOf<Any?>(1, 2), seen)
    }

    @Test
    fun pressInteractionsAreEmittedThenTheHandleReleased() = runBlocking {
        val sink = InteractionSink()
        val got = mutableListOf<Any?>()
        val collecting = launch(start = UNDISPATCHED) { sink.interactions.collect { got += it } }
        var released = 0
        val start = StartEvent()
        val end = EndEvent(start)
        // Body 9 emits the start event and releases its handle; body 10 emits the end event with
        // no handle.
        SuspendWork(sink, start, Handle { released++ }, null, 9).run(null)
        SuspendWork(sink, end, null, null, 10).run(null)
        until { got.size == 2 }
        assertEquals(listOf<Any?>(start, end), got)
        // The handle is released exactly once, by the start call.
        assertEquals(1, released)
        collecting.cancel()
    }

    @Test
    fun dragScrollsInsideTheGuardWhileInProgress() = runBlocking {
        var scrolled = 0f
        val scroll = ScrollNode(ScrollScope { scrolled += it; it })
        val drag = DragNode(reverseDirection = true)
        val during = mutableListOf<Any?>()
        // Body 13 runs the scroll at UserInput priority around body 15 on the drag node, which
        // wraps body 14 with the dragger.
        fun scrollWith(dragger: Dragger) =
            SuspendWork(scroll, Priority.UserInput, SuspendWork(drag, SuspendWork(dragger, drag, null, 14), null, 15), null, 13)
        scrollWith { onDelta, c ->
            callSuspend(c) {
                for (delta in listOf(1f, 2f)) {
                    yield()
                    during.add(listOf(scroll.inProgress.getValue(), scroll.guard.priority))
                    onDelta(delta)
                }
            }
        }.run(null)
        // The deltas 1 and 2 add up to 3, and the drag's reversed direction makes the scroll -3.
        assertEquals(-3f, scrolled, 0f)
        // Both deltas arrive while the scroll is in progress, under the UserInput guard.
        assertEquals(List(2) { listOf(true, Priority.UserInput) }, during)
        assertEquals(false, scroll.inProgress.getValue())
        val failure = IllegalStateException("drag failed")
        // Only the message is compared, not identity; the failed drag still leaves the scroll not
        // in progress.
        assertEquals(failure.message, runCatching { scrollWith { _, _ -> throw failure }.run(null) }.exceptionOrNull()?.message)
        assertEquals(false, scroll.inProgress.getValue())
    }

    @Test
    fun pressHandlerGetsScopeAndPositionAndResumesTheGesture() = runBlocking {
        val release = CompletableDeferred<Unit>()
        var pressed: Pair<Any?, Long>? = null
        val handler: suspend (PressScope, Long) -> Any? = { scope, position -> pressed = scope to position; release.await() }
        val press = PressScope()
        var done = false
        launch(start = UNDISPATCHED) {
            // Body 16 passes the press scope and the position's 42 to the handler and stays
            // suspended until release completes.
            SuspendWork(GestureBlock(handler, null, null, null), press, PointerPosition(42L), null, 16).run(null)
            done = true
        }
        assertEquals(press to 42L, pressed)
        assertFalse(done)
        release.complete(Unit)
        until { done }
    }

    @Test
    fun awaitedBlockRunsWithTheReceiverScope() = runBlocking {
        val value = CompletableDeferred<Any?>()
        var ranWith: Any? = null
        val block: suspend CoroutineScope.() -> Unit = { yield(); ranWith = this }
        var scope: Any? = null
        // Three arguments and no kind: the awaitable, then the block, which waits on value before
        // it runs.
        val job = launch(start = UNDISPATCHED) { scope = this; SuspendWork(Awaitable(value), block as (Any?, Any?) -> Any?, null).run(this) }
        // The block hasn't run yet because value is still incomplete.
        assertNull(ranWith)
        value.complete(5)
        job.join()
        // The block's receiver is the launching coroutine's own scope.
        assertSame(scope, ranWith)
    }
}
