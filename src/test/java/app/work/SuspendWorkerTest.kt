/*
 * Runs bodies of SuspendWorker through real suspension and checks the state they leave. The bodies
 * cover text fields keeping the cursor in view and following an editable flag, a platform input
 * session, and a seeking transition animation. They also cover a recomposition runner, a back
 * gesture that pops a stack, and pointer and scroll gestures. Long-running bodies are launched
 * beside the test coroutine inside runBlocking, and settle() yields so they catch up before each
 * check. Snapshot writes reach the bodies only after apply(). Cancelling or ending a body is
 * expected to close sessions and remove the apply observers it added.
 */
package app.work

import android.view.View
import coroutines.Scope
import animation.Animator
import animation.TransitionModel
import flows.Source
import geometry.Bounds
import gestures.DragDelta
import gestures.GestureConfig
import gestures.ScrollDragSession
import gestures.ScrollLogic
import gestures.ScrollScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import navigation.Navigator
import navstack.BackEntry
import ordered.OrderedSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platform.ClockSource
import platform.PlatformHost
import pointer.PointerEvent
import pointer.PointerScope
import relocation.ViewRequester
import runtime.CompositionNode
import runtime.FloatValue
import runtime.MutableValue
import runtime.RecomposeRunner
import runtime.RunnerBlock
import runtime.RunnerState
import runtime.ScopeRecord
import selection.FieldManager
import session.InputSession
import session.SessionHolder
import session.SessionOptions
import snapshots.GlobalSnapshots
import textinput.FieldValue
import textinput.ImeConfig
import textinput.InputService
import textinput.OffsetTranslator

/** Each body of SuspendWorker run to its end in a real coroutine. */
@RunWith(RobolectricTestRunner::class)
class SuspendWorkerTest {
    /**
     * The caller's continuation is handed to invoke. If invoke returns COROUTINE_SUSPENDED the
     * caller waits to be resumed; otherwise the returned value is the result at once.
     */
    private suspend fun SuspendWorker.run(value: Any?): Any? = suspendCoroutineUninterceptedOrReturn { invoke(value, it) }

    /**
     * Ten yields give the other coroutines on the runBlocking thread turns to run. A body needing
     * more than ten resumptions to reach a state would not be there yet.
     */
    private suspend fun settle() = repeat(10) { yield() }

    /**
     * Advancing the global snapshot applies the writes made to it, so apply observers such as the
     * field watcher see them.
     */
    private fun apply() = GlobalSnapshots.advance(GlobalSnapshots.global)

    /** A frame clock 100 ms a frame, that records the animator's fraction as each frame is awaited. */
    private class Clock(val animator: Animator?) : ClockSource {
        // Time is in nanoseconds: each awaited frame adds 100_000_000 and returns the new value,
        // giving 100, 200, 300 ms and so on.
        var time = 0L
        val fractions = mutableListOf<Float>()
        override suspend fun awaitFrame(): Long {
            // The fraction is recorded before the yield, so it is the value the body had set when
            // it asked for this frame.
            animator?.let { fractions += it.fractionValue }
            yield()
            time += 100_000_000
            return time
        }
    }

    @Test
    fun textFieldBodiesBringTheCursorIntoViewAndFollowTheWatchedValue() = runBlocking {
        // Kind 1: the box asked for is the character's before a cursor at the end, the character's at the
        // cursor otherwise, a default-height box for empty text.
        val state = FieldState(TextDelegate(14f, 2f, null))
        val requested = mutableListOf<Bounds>()
        val requester = ViewRequester { requested += it; yield() }
        val abc = LayoutResultProxy(TextLayout("abc", 10f, 20f))
        // Each char here is 10 wide and 20 tall. Cursor 3 at the end of "abc" asks for c's box, 20
        // to 30. Cursor 0 translated to 1 asks for b's box, 10 to 20, so the translated offset is
        // the one used.
        SuspendWorker(requester, FieldValue("abc", 3L), state, abc, OffsetTranslator { it }, null).run(null)
        SuspendWorker(requester, FieldValue("abc", 0L), state, abc, OffsetTranslator { it + 1 }, null).run(null)
        // The empty text's box is 1 wide and 28 tall, a height that comes from the TextDelegate
        // rather than the layout's 20.
        SuspendWorker(requester, FieldValue("", 0L), state, LayoutResultProxy(TextLayout("", 10f, 20f)), OffsetTranslator { it }, null).run(null)
        assertEquals(listOf(Bounds(20f, 0f, 30f, 20f), Bounds(10f, 0f, 20f, 20f), Bounds(0f, 0f, 1f, 28f)), requested)

        // Kind 0 (watching through kind 5): the input session runs while the value is true, and ends with the body.
        val editable = MutableValue(false)
        val service = InputService()
        val manager = FieldManager(FieldValue("ab", 0L))
        val ime = ImeConfig()
        // The body is launched so the test can flip editable while it waits. Before any apply no
        // session exists, and the body has registered one apply observer.
        val job = launch { SuspendWorker(state, editable, service, manager, ime, null).run(null) }
        settle()
        assertNull(service.active)
        assertEquals(1, GlobalSnapshots.applyObservers.size)
        editable.value = true
        // The write alone is not seen: apply() publishes it, and settle() lets the body start a
        // session with the manager's value and the IME config.
        apply()
        settle()
        assertSame(manager.value, service.active!!.first)
        assertSame(ime, service.active!!.second)
        // Going false ends the session, and going true again starts a new one, so the body keeps
        // following the value instead of acting once.
        editable.value = false
        apply()
        settle()
        assertNull(service.active)
        editable.value = true
        apply()
        settle()
        assertSame(manager.value, service.active!!.first)
        // Only cancelling the body makes it close the session, clear state.inputSession and drop
        // its observer.
        job.cancelAndJoin()
        assertNull(service.active)
        assertNull(state.inputSession)
        assertTrue(GlobalSnapshots.applyObservers.isEmpty())
    }

    @Test
    fun inputSessionBodyPublishesTheSessionWhileItRuns() = runBlocking {
        val host = PlatformHost(View(RuntimeEnvironment.getApplication()))
        val holder = SessionHolder()
        var started: InputSession? = null
        val onStart = { session: Any? -> started = session as InputSession }
        // The trailing 2 selects this body, which receives a Scope over the launched coroutine.
        val worker = SuspendWorker(host, onStart, holder, SessionOptions(), null, 2)
        // The body stays suspended while the job runs, keeping the session open. settle() lets it
        // create the session, publish it to holder and host and call onStart.
        val job = launch { worker.run(Scope(this)) }
        settle()
        val session = started!!
        assertSame(host.view, session.view)
        assertSame(session, holder.current)
        assertSame(session, host.active)
        assertFalse(session.bridge.closed)
        // Cancellation ends the session: holder and host are cleared and the session's bridge is
        // closed.
        job.cancelAndJoin()
        assertNull(holder.current)
        assertNull(host.active)
        assertTrue(session.bridge.closed)
    }

    @Test
    fun animateToBodyPlaysTheRestOfTheWayAndSettles() = runBlocking {
        // Seeked a quarter of the way to B, which the composition has seen: the rest plays over the time left.
        val seeked = Animator("A")
        seeked.target.value = "B"
        seeked.currentValue = "B"
        seeked.setFraction(0.25f)
        seeked.totalDuration = 400_000_000
        val clock = Clock(seeked)
        withContext(clock) { SuspendWorker(seeked, "B", TransitionModel(), null, 3).run(null) }
        // These are reads at the four awaited frames. The fraction holds at 0.25 for two frames,
        // then rises by 0.25 per 100 ms frame of the 400 ms total.
        assertEquals(listOf(0.25f, 0.25f, 0.5f, 0.75f), clock.fractions)
        // At the end the target is B and so is the new initial state. The fraction is back to 0
        // and the animation data is dropped.
        assertEquals("B", seeked.targetState.value)
        assertEquals("B", seeked.initialState)
        assertEquals(0f, seeked.fractionValue)
        assertNull(seeked.animationData)
        // A new target: the transition is reseeded, and the body waits a frame and then for the composition.
        val animator = Animator("A")
        animator.setFraction(0.5f)
        animator.totalDuration = 200_000_000
        val transition = TransitionModel()
        // The transition starts with play time 5, which the body resets to 0 when it reseeds.
        transition.seekTo(5L)
        val job = launch(Clock(animator)) { SuspendWorker(animator, "C", transition, null, 3).run(null) }
        // The body waits for the composition on a continuation kept in pendingContinuation.
        // Spinning on yield until it appears means the checks below see that waiting state.
        while (animator.pendingContinuation == null) yield()
        assertEquals("C", animator.target.value)
        assertEquals("A", animator.initialState)
        assertEquals("C", transition.target)
        assertEquals(0L, transition.playTime)
        assertNotEquals(Long.MIN_VALUE, animator.playTime)
        assertEquals(0f, animator.fractionValue)
        // The test acts as the composition: it sets currentValue to C and then resumes the stored
        // continuation, which lets the body finish.
        animator.currentValue = "C"
        animator.pendingContinuation!!.resumeWith("C")
        job.join()
        assertEquals("C", animator.targetState.value)
        assertEquals("C", animator.initialState)
        assertEquals(0f, animator.fractionValue)
    }

    @Test
    fun recomposeRunnerBodyRunsTheBlockOnceAndCleansUp() = runBlocking {
        val runner = RecomposeRunner()
        val composition = CompositionNode()
        val record = ScopeRecord(composition)
        // The slots hold a ScopeRecord and a plain string. Only the record ends up in invalidated
        // after the body starts.
        composition.slots.records.addAll(listOf(record, "slot"))
        runner.compositions += composition
        val written = MutableValue(0)
        var applied: Set<Any?>? = null
        val block: RunnerBlock = { runner.awaitWork(); applied = runner.applied.toSet() }
        val clock = Clock(null)
        fun running() = (RecomposeRunner.runningInfos.value as OrderedSet).links.containsKey(runner.info)
        // The body is launched so the block can wait in awaitWork. Meanwhile it records its job as
        // runnerJob and puts runner.info into the running set.
        val job = launch { SuspendWorker(runner, block, clock, null, 4).run(Scope(this)) }
        settle()
        assertSame(job, runner.runnerJob)
        assertTrue(running())
        assertEquals(listOf(record), composition.invalidated)
        // A second body started while the first is running fails at once instead of running the
        // block.
        val second = runCatching { SuspendWorker(runner, block, clock, null, 4).run(Scope(this)) }
        assertEquals("Recomposer already running", second.exceptionOrNull()?.message)
        // Applying a write to a snapshot value lets awaitWork return. The block then copies
        // runner.applied, and the body ends when the block does.
        written.value = 1
        apply()
        job.join()
        assertEquals(setOf(written), applied)
        // Once the block has returned, runnerJob is cleared, the info leaves the running set and
        // the apply observer is gone.
        assertNull(runner.runnerJob)
        assertFalse(running())
        assertTrue(GlobalSnapshots.applyObservers.isEmpty())
        // A runner shutting down, or closed with a cause, does not run.
        runner.stateFlow.value = RunnerState.ShuttingDown
        val down = runCatching { SuspendWorker(runner, block, clock, null, 4).run(Scope(this)) }
        assertEquals("Recomposer shut down", down.exceptionOrNull()?.message)
        val cause = IllegalStateException("closed")
        runner.closeCause = cause
        // closeCause wins over the shut-down message: the state is still ShuttingDown, yet the
        // very cause object is what gets thrown.
        assertSame(cause, runCatching { SuspendWorker(runner, block, clock, null, 4).run(Scope(this)) }.exceptionOrNull())
    }

    @Test
    fun backGestureBodyPopsTheTopEntryWhenTheEventsEnd() = runBlocking {
        val a = BackEntry("a")
        val b = BackEntry("b")
        val backStack = MutableValue(listOf(a, b))
        val progress = FloatValue(-1f)
        val inProgress = MutableValue(false)
        val navigator = Navigator(backStack)
        // Each call runs the body on its own channel's flow. runCatching keeps a failing flow's
        // exception as the result instead of failing the test.
        fun back(events: Channel<Any?>) = async {
            runCatching { SuspendWorker(navigator, backStack, progress, inProgress, null).run(Source(events.consumeAsFlow())) }
        }
        var events = Channel<Any?>()
        var job = back(events)
        // While events arrive, progress takes each value, inProgress is true and both entries are
        // marked as transitioning.
        events.send(0.25f)
        settle()
        assertEquals(0.25f, progress.readFloat())
        assertEquals(true, inProgress.value)
        assertEquals(setOf(a, b), navigator.transitioning)
        // Closing the channel normally ends the flow, and only then is b popped from the stack.
        events.close()
        assertEquals(Unit, job.await().getOrThrow())
        assertEquals(listOf(a), backStack.value)
        assertEquals(false, inProgress.value)
        // One entry: the events are taken and nothing is popped.
        events = Channel(1)
        events.send(0.5f)
        events.close()
        assertEquals(Unit, back(events).await().getOrThrow())
        assertEquals(listOf(a), backStack.value)
        assertEquals(0.25f, progress.readFloat())
        // Events ending with a failure (a cancelled gesture): nothing is popped, the flag is reset.
        backStack.value = listOf(a, b)
        events = Channel()
        job = back(events)
        events.send(0.5f)
        settle()
        // Closing with an exception fails the flow. The body passes that exception on, leaves both
        // entries in place and resets inProgress.
        events.close(IllegalStateException("cancelled"))
        assertEquals("cancelled", job.await().exceptionOrNull()?.message)
        assertEquals(listOf(a, b), backStack.value)
        assertEquals(false, inProgress.value)
    }

    @Test
    fun pointerAndScrollBodiesFollowTheirEvents() = runBlocking {
        // Kind 7: a press and release in place is a tap; moves past the slop are drag steps.
        val taps = mutableListOf<Pair<Float, Float>>()
        val drags = mutableListOf<Pair<Float, Float>>()
        val callback = object : GestureCallback {
            override fun onTap(x: Float, y: Float) { taps += x to y }
            override fun onDrag(dx: Float, dy: Float) { drags += dx to dy }
        }
        val state = GestureState()
        val pointer = Channel<PointerEvent>()
        val gestures = launch {
            SuspendWorker(PointerScope(pointer), callback, state, GestureConfig(5f), null, 7).run(Scope(this))
        }
        // With slop 5, the press at (1,2) moves only 1 before release, so it is one tap at the
        // press point. The press at (0,0) then moves 10, past the slop, giving a drag step of
        // (10,0) while still pressed.
        pointer.send(PointerEvent(1f, 2f, true))
        pointer.send(PointerEvent(2f, 2f, true))
        pointer.send(PointerEvent(2f, 2f, false))
        pointer.send(PointerEvent(0f, 0f, true))
        pointer.send(PointerEvent(10f, 0f, true))
        // Settling before the last move lets the body take the queued events, so pressed can be
        // checked mid-drag.
        settle()
        assertTrue(state.pressed)
        pointer.send(PointerEvent(12f, 1f, true))
        pointer.send(PointerEvent(12f, 1f, false))
        // The move to (12,1) adds a drag step of (2,1), the release clears pressed, and closing
        // the channel ends the body.
        pointer.close()
        gestures.join()
        assertEquals(listOf(1f to 2f), taps)
        assertEquals(listOf(10f to 0f, 2f to 1f), drags)
        assertFalse(state.pressed)

        // Kind 8: the first delta scrolls at once; later ones as they come, queued ones merged into one step.
        val scrolled = mutableListOf<Long>()
        // The scope records each offset it is asked to scroll and reports all of it consumed.
        val scope = ScrollScope { offset, _ -> scrolled += offset; offset }
        val events = Channel<DragDelta>(Channel.UNLIMITED)
        val session = ScrollDragSession(ScrollLogic(vertical = true, reverse = false), events)
        // The first delta, (9,5), is read from latest. With vertical logic only its y part is
        // scrolled, giving (0,5).
        val latest = Ref.ObjectRef<Any?>().apply { element = DragDelta(DragDelta.pack(9f, 5f), 1L, false) }
        val scroll = launch { SuspendWorker(session, ScrollLogic(vertical = true, reverse = false), latest, null, 8).run(scope) }
        settle()
        assertEquals(listOf(DragDelta.pack(0f, 5f)), scrolled)
        // The two queued deltas, y 3 and 4, are merged into one scroll of 7. The second carries
        // true, and the body finishes without the channel being closed.
        events.send(DragDelta(DragDelta.pack(1f, 3f), 2L, false))
        events.send(DragDelta(DragDelta.pack(1f, 4f), 3L, true))
        scroll.join()
        assertEquals(listOf(DragDelta.pack(0f, 5f), DragDelta.pack(0f, 7f)), scrolled)
        // Only the two queued deltas reach the trackers, with times 2 and 3: x parts 1 and 1, y
        // parts 3 and 4. The first delta, read from latest, is not recorded.
        assertEquals(listOf(2L to 1f, 3L to 1f), session.trackers.xTracker.samples)
        assertEquals(listOf(2L to 3f, 3L to 4f), session.trackers.yTracker.samples)
    }
}
