/*
 * Runs nine resumable coroutine bodies from one class, picked by kind: text input session
 * collection, bringing the cursor into view, running a platform input session, seeking an animator
 * to a target, running a recomposition loop, a flow of re-read block values, back-gesture progress
 * with a final pop, a pointer gesture loop, and drag scrolling. A constructor fills the slots p1
 * to p5 for one kind. invoke then calls create, which copies those slots into a new instance bound
 * to the caller's completion and stores the received value in a kind-specific slot. It then runs
 * invokeSuspend once with a Unit result. Whenever a callee returns COROUTINE_SUSPENDED, the body
 * saves its resume point in label and its live values in the slots, and the next invokeSuspend
 * call reloads them and continues from there.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.work

import android.view.View
import animation.AnimationData
import animation.Animator
import animation.TransitionModel
import animation.Vector1
import channels.ChannelFactory
import channels.ChannelReader
import config.Flags
import coroutines.Coroutines
import coroutines.Scope
import flows.BlockFlow
import flows.Collector
import flows.ProgressCollector
import flows.Source
import geometry.Bounds
import gestures.DragDelta
import gestures.GestureConfig
import gestures.GestureLoop
import gestures.ScrollDragSession
import gestures.ScrollLogic
import gestures.ScrollScope
import handles.ObserverHandle
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong
import kotlinx.coroutines.Job
import locks.SuspendLock
import markers.EndMarker
import navigation.Navigator
import navigation.NoOpCollector
import navstack.BackEntry
import observation.Registration
import observers.ApplyObserver
import ordered.Links
import ordered.OrderedSet
import platform.ClockSource
import platform.PlatformHost
import pointer.PointerScope
import relocation.RunnerTask
import relocation.ViewRequester
import runtime.CompositionNode
import runtime.Errors
import runtime.Failures
import runtime.FloatValue
import runtime.FrameClocks
import runtime.MutableValue
import runtime.ReadRegistration
import runtime.RecomposeRunner
import runtime.RunnerBlock
import runtime.RunnerInfo
import runtime.RunnerState
import runtime.ScopeRecord
import selection.FieldManager
import session.InputMethodBridge
import session.InputSession
import session.OptionsAdapter
import session.SessionHolder
import session.SessionOptions
import snapshots.GlobalSnapshots
import symbols.Symbols
import tasks.SuspendTask
import textinput.FieldValue
import textinput.ImeConfig
import textinput.InputService
import textinput.OffsetTranslator
import textlayout.PackedRanges
import tracking.ReadTracker
import util.GestureLoops
import velocity.AxisTracker

/** Coroutine work lambdas; fields hold the captures so this can stay [SuspendLambda]. */
@Suppress("UNCHECKED_CAST")
class SuspendWorker : SuspendLambda, (Any?, Any?) -> Any? {

    /** Selects which coroutine body [invokeSuspend] runs. */
    val kind: Int

    /** Resume point of the running body. */
    var label: Int = 0
    /**
     * The meaning of each slot depends on kind and can change while a body runs: p3 holds the
     * received scope for kinds 2, 6 and 7, and kind 4 reads its scope from p1 and later overwrites
     * p1 with the job it created.
     */
    var p1: Any? = null
    var p2: Any? = null
    var p3: Any? = null
    var p4: Any? = null
    var p5: Any? = null

    /**
     * Captures for kind 1, which asks the requester to bring the rectangle of the selection end
     * into view.
     */
    constructor(
        requester: ViewRequester,
        value: FieldValue,
        state: FieldState,
        layout: LayoutResultProxy,
        mapping: OffsetTranslator,
        c: Continuation<Any?>?,
    ) : super(2, c) {
        kind = 1
        p1 = requester
        p2 = value
        p3 = state
        p4 = layout
        p5 = mapping
    }

    /**
     * Captures for kind 0; the value goes into p1 and the state into p3, the same slots the kind 0
     * branch of create reads back, so the two must change together.
     */
    constructor(
        state: FieldState,
        value: MutableValue,
        service: InputService,
        manager: FieldManager,
        ime: ImeConfig,
        c: Continuation<Any?>?,
    ) : super(2, c) {
        kind = 0
        p3 = state
        p1 = value
        p2 = service
        p4 = manager
        p5 = ime
    }

    /**
     * Shared constructor for kinds 3, 4 and 8, chosen by mode; p1 and p3 stay null until create
     * places the received value there or the body stores values before a suspension.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        c: Continuation<Any?>?,
        mode: Int,
    ) : super(2, c) {
        kind = mode
        p2 = first
        p4 = second
        p5 = third
    }

    /**
     * Shared constructor for kinds 2 and 7, chosen by mode; the function argument lands in p2,
     * which kind 2 calls with the new session and kind 7 passes to the gesture loop.
     */
    constructor(
        first: Any?,
        function: Function<*>?,
        second: Any?,
        third: Any?,
        c: Continuation<Any?>?,
        mode: Int,
    ) : super(2, c) {
        kind = mode
        p1 = first
        p2 = function
        p4 = second
        p5 = third
    }

    /**
     * Captures for kind 6: the navigator, the back stack list value, the progress float and the
     * in-progress flag that the body clears on every exit.
     */
    constructor(
        navigator: Navigator,
        backStack: MutableValue,
        progress: FloatValue,
        inProgress: MutableValue,
        c: Continuation<Any?>?,
    ) : super(2, c) {
        kind = 6
        p2 = navigator
        p1 = backStack
        p4 = progress
        p5 = inProgress
    }

    /**
     * Captures for kind 5; only the block is stored here, and the collector arrives later as the
     * value passed to create, which puts it in p4.
     */
    constructor(
        block: () -> Any?,
        c: Continuation<Any?>?,
    ) : super(2, c) {
        kind = 5
        p5 = block
    }

    /**
     * A fresh instance is built on each call, so repeated invocations never share label or slot
     * state; its first step runs directly with a Unit result.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val s = create(value, completion as Continuation<*>)
        val outcome = (s as SuspendWorker).invokeSuspend(Result.success(Unit))
        // These bodies never finish normally, so the call always reports suspension
        return if (kind == 2 || kind == 5) COROUTINE_SUSPENDED else outcome
    }

    /**
     * Copies the captured slots into a new worker bound to the given completion; value goes to p3
     * for kinds 2, 6 and 7, to p1 for kinds 4 and 8, to p4 for kind 5, and is dropped for kinds 0,
     * 1 and 3.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val c = completion as Continuation<Any?>
        val created = when (kind) {
            0 -> SuspendWorker(
                p3 as FieldState,
                p1 as MutableValue,
                p2 as InputService,
                p4 as FieldManager,
                p5 as ImeConfig,
                c,
            )
            1 -> SuspendWorker(
                p1 as ViewRequester,
                p2 as FieldValue,
                p3 as FieldState,
                p4 as LayoutResultProxy,
                p5 as OffsetTranslator,
                c,
            )
            2 -> SuspendWorker(
                p1 as PlatformHost,
                p2 as ((Any?) -> Any?)?,
                p4 as SessionHolder,
                p5 as SessionOptions,
                c,
                2,
            ).also { it.p3 = value }
            3 -> SuspendWorker(
                p2 as Animator,
                p4,
                p5 as TransitionModel,
                c,
                3,
            )
            4 -> SuspendWorker(
                p2 as RecomposeRunner,
                p4 as RunnerBlock,
                p5 as ClockSource,
                c,
                4,
            ).also { it.p1 = value }
            5 -> SuspendWorker(
                p5 as () -> Any?,
                c,
            ).also { it.p4 = value }
            6 -> SuspendWorker(
                p2 as Navigator,
                p1 as MutableValue,
                p4 as FloatValue,
                p5 as MutableValue,
                c,
            ).also { it.p3 = value }
            7 -> SuspendWorker(
                p1 as PointerScope,
                p2 as GestureCallback,
                p4 as GestureState,
                p5 as GestureConfig,
                c,
                7,
            ).also { it.p3 = value }
            else -> SuspendWorker(
                p2 as ScrollDragSession,
                p4 as ScrollLogic,
                p5 as Ref.ObjectRef<*>,
                c,
                8,
            ).also { it.p1 = value }
        }
        return created as Continuation<Unit>
    }

    /**
     * Within each body, label chooses where to resume and result carries the outcome of the call
     * that suspended; getOrThrow rethrows a failure such as cancellation at the resume point, and
     * an unknown label means the worker was resumed without being started.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 collects changes of the value into an input session collector until
                // collection ends, and releases the state's input session on every exit path,
                // normal or failing.
                val state = p3 as FieldState
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            val value = p1 as MutableValue
                            // The reader runs inside a kind 5 worker, so the BlockFlow emits the
                            // current result first and afterwards only results that differ from
                            // the last one emitted.
                            val reader = StateValueReader(value, 0)
                            val watcher = SuspendWorker(reader, null)
                            val flow = BlockFlow(watcher)
                            val collector = InputSessionCollector(
                                state,
                                p2 as InputService,
                                p4 as FieldManager,
                                p5 as ImeConfig,
                                0,
                            )
                            // label is set before collect, so a later resume enters branch 1 and
                            // not the setup code again.
                            label = 1
                            if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            // Release runs before the rethrow so that a failure during collection
                            // does not leave the session held by this state.
                            InputSessions.release(state)
                            throw e
                        }
                    }
                    1 -> try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        InputSessions.release(state)
                        throw e
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached when collect finished without suspending or branch 1 resumed with
                // success; both cases release once.
                InputSessions.release(state)
                Unit
            }
            // Kind 1 computes the cursor rectangle of the selection end and suspends while the
            // requester brings that rectangle into view.
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val requester = p1 as ViewRequester
                        val value = p2 as FieldValue
                        val delegate = (p3 as FieldState).delegate
                        val layout = (p4 as LayoutResultProxy).value
                        val mapping = p5 as OffsetTranslator
                        label = 1
                        // The layout is of the transformed text, so the original selection end is
                        // mapped through the translator first.
                        val offset = mapping.toTransformed(PackedRanges.end(value.selection))
                        // An offset inside the text uses its own rectangle, and an offset at the
                        // end uses the previous character; for text of length 5, offset 2 gives
                        // cursorRect(2) and offset 5 gives cursorRect(4); only empty text with
                        // offset 0 takes the default box.
                        val rect = if (offset < layout.layoutInput.text.content.length) {
                            layout.cursorRect(offset)
                        } else if (offset != 0) {
                            layout.cursorRect(offset - 1)
                        } else {
                            // Empty text: a one pixel wide box of the default line height
                            val size = TextSizes.defaultSize(delegate.style, delegate.density, delegate.fontResolver)
                            // The low 32 bits of the packed default size are read as an integer
                            // and used as the box height.
                            Bounds(0.0f, 0.0f, 1.0f, (size and 0xffffffffL).toInt().toFloat())
                        }
                        // label was already set to 1 above, so a resume only rethrows a failure or
                        // finishes.
                        if (requester.request(rect, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            // Kind 2 builds an input session on the host's view, publishes it in holder.current,
            // and hands it to the host; holder.current is reset to null whenever the body ends
            // with an exception, including cancellation.
            2 -> {
                val holder = p4 as SessionHolder
                val host = p1 as PlatformHost
                if (label == 0) {
                    result.getOrThrow()
                    // The scope is the value create stored in p3; when the flag is on it receives
                    // an extra task that works with the holder and the bridge.
                    val scope = p3 as Scope
                    val view: View = host.view
                    val bridge = InputMethodBridge(view)
                    val session = InputSession(host.view, OptionsAdapter(p5 as SessionOptions), bridge)
                    if (Flags.enabled) {
                        Coroutines.launch(scope, null, SuspendTask(holder, bridge, null, 7), 3)
                    }
                    val onStart = p2 as ((Any?) -> Any?)?
                    if (onStart != null) {
                        // The optional callback sees the session before it is published in the
                        // holder.
                        onStart(session)
                    }
                    holder.current = session
                    try {
                        label = 1
                        // The session call is treated as never finishing, so this step reports
                        // suspension whatever it returns; the body only ends by throwing.
                        host.runSession(session, this)
                        return COROUTINE_SUSPENDED
                    } catch (e: Throwable) {
                        holder.current = null
                        throw e
                    }
                } else {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.getOrThrow()
                        // A successful resume counts as impossible and is turned into an
                        // exception, which the catch below also answers by clearing the holder.
                        throw KotlinNothingValueException()
                    } catch (e: Throwable) {
                        holder.current = null
                        throw e
                    }
                }
            }
            // Kind 3 moves the animator to target: it stores the new target, takes the mutex to
            // read the composed target, waits for a frame and for composition if needed, runs
            // animations from the current fraction, then finishes and resets the fraction to 0;
            // labels 1 to 5 resume after each of these suspensions.
            3 -> {
                val targetVector = Animator.targetVector
                val transition = p5 as TransitionModel
                var velocity = Animator.zeroVector
                val target = p4
                val animator = p2 as Animator
                var stage = label
                lateinit var lock: SuspendLock
                lateinit var holder: Animator
                when (stage) {
                    0 -> {
                        result.getOrThrow()
                        val current = animator.currentState.value
                        // Only a change of target restarts the work: the running animation is
                        // cancelled, the fraction and the transition go back to the start, the old
                        // state becomes the initial value, and the new target is stored.
                        if (target!! != current) {
                            Animator.cancelAnimation(animator)
                            animator.setFraction(0.0f)
                            transition.setTargetValue(target)
                            transition.seekTo(0L)
                            animator.updateInitial(current)
                            animator.currentState.value = target
                        }
                        val mutex = animator.mutex
                        // The mutex and animator go into p3 and p1 so that branch 1 can restore
                        // them after the lock suspends.
                        p3 = mutex
                        p1 = animator
                        label = 1
                        if (mutex.lock(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        lock = mutex
                        holder = animator
                    }
                    1 -> {
                        holder = p1 as Animator
                        lock = p3 as SuspendLock
                        result.getOrThrow()
                    }
                    2, 3, 4 -> result.getOrThrow()
                    5 -> {
                        result.getOrThrow()
                        animator.setFraction(0.0f)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Stages 0 and 1 arrive here holding the lock; the finally releases it even when
                // reading composedTarget throws.
                if (stage <= 1) {
                    val composed = try {
                        holder.composedTarget
                    } finally {
                        lock.unlock(null)
                    }
                    // When the composed target already equals the target, the frame and
                    // composition waits are skipped and work goes straight to stage 3.
                    if (target!! == composed) {
                        stage = 3
                    } else {
                        p3 = null
                        p1 = null
                        label = 2
                        var frame: Any?
                        if (animator.playTime == Long.MIN_VALUE) {
                            val callback = animator.frameCallback
                            frame = FrameClocks.of(context).withFrame(callback, this)
                            if (frame !== COROUTINE_SUSPENDED) {
                                // Any non-suspended result is turned into Unit, so the check below
                                // only tells suspension apart from completion.
                                frame = Unit
                            }
                        } else {
                            frame = animator.awaitPending(this)
                            if (frame !== COROUTINE_SUSPENDED) {
                                frame = Unit
                            }
                        }
                        if (frame === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        stage = 2
                    }
                }
                // Stage 2 waits for composition; a resume at label 3 continues from the step after
                // it.
                if (stage == 2) {
                    label = 3
                    if (Animator.waitForComposition(animator, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    stage = 3
                }
                // If targetState already equals target, the body returns at once, without
                // updateInitial, finishAnimation or resetting the fraction.
                if (stage == 3) {
                    val targetValue = animator.targetState
                    val fraction = animator.fraction
                    if (targetValue.value == target) {
                        return Unit
                    }
                    // Below a fraction of 1, missing animation data, or data that still has a
                    // spec, is replaced by data that plays from the current fraction over the
                    // remaining share of the total duration.
                    if (fraction.readFloat() < 1.0f) {
                        var data = animator.animationData
                        if (data == null || data.spec != null) {
                            val spec = if (data != null) data.spec else null
                            if (spec != null) {
                                val startTime = data!!.startTime
                                val start = data.start
                                var initialVelocity = data.initialVelocity
                                if (initialVelocity == null) {
                                    initialVelocity = velocity
                                }
                                // A spec gives the starting velocity at the data's start time and
                                // values, with the zero vector used when no initial velocity was
                                // stored.
                                velocity = spec.velocityAt(startTime, start, targetVector, initialVelocity) as Vector1
                            } else if (data != null && data.startTime != 0L) {
                                val duration = data.duration
                                val seconds = (if (duration == Long.MIN_VALUE) animator.totalDuration else duration) / 1E9f
                                if (!(seconds <= 0.0f)) {
                                    velocity = Vector1(1.0f / seconds)
                                }
                            }
                            if (data == null) {
                                data = AnimationData()
                            }
                            val start = data.start
                            data.spec = null
                            data.finished = false
                            data.fractionValue = fraction.readFloat()
                            // Component 0 of the start vector is set to the current fraction, so
                            // the animation continues from where the animator stands.
                            start.set(0, fraction.readFloat())
                            val total = animator.totalDuration
                            data.duration = total
                            data.startTime = 0L
                            data.initialVelocity = velocity
                            // For example, a fraction of 0.25 and a total of 400,000,000 ns leaves
                            // 300,000,000 ns to run.
                            data.remainingNanos = ((1.0 - fraction.readFloat()) * total).roundToLong()
                            animator.animationData = data
                        }
                    }
                    p3 = null
                    p1 = null
                    label = 4
                    // label 4 resumes after the animations finish and continues with the finishing
                    // steps below.
                    if (Animator.runAnimations(animator, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Whether or not animations ran, the target becomes the initial value before
                // finishing; branch 5 repeats the fraction reset when finishAnimation suspended.
                animator.updateInitial(target)
                label = 5
                if (Animator.finishAnimation(animator, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                animator.setFraction(0.0f)
                Unit
            }
            // Kind 4 claims the runner with a new job, registers an apply observer and the
            // runner's info, invalidates every scope of the known compositions, and runs the
            // recomposition task; the cleanup below runs on both normal and failing exits, and the
            // failure is rethrown only after it.
            4 -> {
                val job: Job
                val handle: ObserverHandle
                var failure: Throwable? = null
                if (label == 0) {
                    result.getOrThrow()
                    job = Coroutines.newJob((p1 as Scope).scopeContext())
                    val runner = p2 as RecomposeRunner
                    // All checks and the claim happen under stateLock, so two calls cannot both
                    // see runnerJob as null and both take the runner.
                    synchronized(runner.stateLock) {
                        val cause = runner.closeCause
                        if (cause != null) {
                            throw cause
                        }
                        // A state ordered at or before ShuttingDown ends the call before anything
                        // is registered.
                        if ((runner.stateFlow.value as RunnerState).compareTo(RunnerState.ShuttingDown) <= 0) {
                            throw IllegalStateException("Recomposer shut down")
                        }
                        if (runner.runnerJob != null) {
                            throw IllegalStateException("Recomposer already running")
                        }
                        runner.runnerJob = job
                        if (runner.pendingContinuation() != null) {
                            Errors.raise("called outside of runRecomposeAndApplyChanges")
                        }
                    }
                    val observer = ApplyObserver(19, runner)
                    // The global snapshot is advanced before the observer is added to the shared
                    // observer list.
                    GlobalSnapshots.advance(GlobalSnapshots.global)
                    synchronized(GlobalSnapshots.lock) {
                        // The observer list is replaced with a new list under the global lock
                        // rather than changed in place.
                        GlobalSnapshots.applyObservers = (GlobalSnapshots.applyObservers as Collection<Any?>) + observer
                    }
                    handle = ObserverHandle(observer)
                    // Append this runner's info to the shared ordered set, retrying until the swap succeeds
                    val info = runner.info
                    // The ordered set keeps its first and last elements plus a map from each
                    // element to its previous and next links; adding b to {a} gives a -> (end, b)
                    // and b -> (a, end), with last now b.
                    do {
                        val running = RecomposeRunner.runningInfos
                        var current: Any? = running.value
                        var updated = current as OrderedSet
                        val end = EndMarker.INSTANCE
                        val links = updated.links
                        if (!links.containsKey(info)) {
                            if (updated.isEmpty()) {
                                updated = OrderedSet(info, info, links.putting(info, Links(end, end)))
                            } else {
                                val last = updated.lastElement
                                val lastLinks = links.get(last)!! as Links
                                updated = OrderedSet(
                                    updated.firstElement,
                                    info,
                                    links.putting(last, Links(lastLinks.previous, info)).putting(info, Links(last, end)),
                                )
                            }
                        }
                        // An info that is already present leaves the set unchanged, so no
                        // compare-and-set is needed and the loop stops.
                        if (current === updated) {
                            break
                        }
                        if (current == null) {
                            current = Symbols.NULL
                        }
                    } while (!running.compareAndSet(current, updated))
                    var outcome: Any? = null
                    try {
                        val list = synchronized(runner.stateLock) {
                            runner.knownCompositions()
                        }
                        val size = list.size
                        for (index in 0 until size) {
                            // Every scope record that has an owner is invalidated, so the first
                            // pass of the task recomposes all of them.
                            for (item in (list[index] as CompositionNode).slots.records) {
                                val record = if (item is ScopeRecord) item else null
                                if (record != null) {
                                    val owner = record.owner
                                    if (owner != null) {
                                        owner.invalidate(record, null)
                                    }
                                }
                            }
                        }
                        val task = RunnerTask(p4 as RunnerBlock, p5 as ClockSource, null, 7)
                        p1 = job
                        p3 = handle
                        label = 1
                        // If the scoped task throws, the failure is kept here so that cleanup
                        // still runs before it is rethrown.
                        outcome = Coroutines.scoped(task, this)
                    } catch (e: Throwable) {
                        failure = e
                    }
                    // Going on without suspending means the task either failed or finished at
                    // once; both cases take the cleanup path.
                    if (failure == null && outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    handle = p3 as ObserverHandle
                    job = p1 as Job
                    try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                handle.dispose()
                val runner = p2 as RecomposeRunner
                synchronized(runner.stateLock) {
                    // runnerJob is cleared only while it is still this run's job, so a job claimed
                    // later by another run stays in place.
                    if (runner.runnerJob === job) {
                        runner.runnerJob = null
                    }
                    if (runner.pendingContinuation() != null) {
                        Errors.raise("called outside of runRecomposeAndApplyChanges")
                    }
                }
                RunnerInfo.unregister(runner.info)
                if (failure != null) {
                    throw failure
                }
                Unit
            }
            // Kind 5 reads the block through a read tracker, emits the first result, then waits on
            // the channel and emits each new result that differs; it only leaves by throwing, and
            // then unsubscribes and disposes the tracker's registration.
            5 -> {
                val block = p5 as () -> Any?
                val stage = label
                // Labels 0 to 3 are the only valid resume points: before the start, after the
                // first emit, after awaiting the channel, and after a later emit.
                if (stage != 0 && stage != 1 && stage != 2 && stage != 3) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val collector: Collector
                val tracker: ReadTracker
                val channel: ChannelReader
                var last: Any? = null
                if (stage == 0) {
                    result.getOrThrow()
                    collector = p4 as Collector
                    tracker = ReadTracker(12, false)
                    tracker.registration = ReadRegistration()
                    // The channel is passed to each tracker.read and awaited between reads, so a
                    // signal on it is what triggers the next read.
                    channel = ChannelFactory.create(1, 6, null)
                } else {
                    // On resume, p2 holds the value last handed to emit, so a resume at label 3
                    // already counts the just-emitted value as last.
                    last = p2
                    channel = p1 as ChannelReader
                    tracker = p3 as ReadTracker
                    collector = p4 as Collector
                }
                try {
                    if (stage == 0) {
                        last = tracker.read(channel, block)
                        // All live values are stored before each suspension point, because a
                        // resume rebuilds them only from the slots.
                        p4 = collector
                        p3 = tracker
                        p1 = channel
                        p2 = last
                        label = 1
                        if (collector.emit(last, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        result.getOrThrow()
                    }
                    // A resume at label 2 has just received a signal and goes straight to reading;
                    // resumes at labels 1 and 3, and a first run that did not suspend, wait for
                    // the next signal first.
                    if (stage != 2) {
                        p4 = collector
                        p3 = tracker
                        p1 = channel
                        p2 = last
                        label = 2
                        if (channel.awaitNext(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Re-read after every change signal and emit only values that differ
                    do {
                        val next = tracker.read(channel, block)
                        // Comparison uses equals, so reads of 1, 1, 2 emit 1 and then 2 only.
                        if (next != last) {
                            p4 = collector
                            p3 = tracker
                            p1 = channel
                            p2 = next
                            label = 3
                            if (collector.emit(next, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            last = next
                        }
                        p4 = collector
                        p3 = tracker
                        p1 = channel
                        p2 = last
                        label = 2
                    } while (channel.awaitNext(this) !== COROUTINE_SUSPENDED)
                    // The loop only stops when awaiting suspends, so the body never returns a
                    // value of its own.
                    return COROUTINE_SUSPENDED
                } catch (e: Throwable) {
                    // Cleanup first unsubscribes the channel from the registration, then disposes
                    // the registration and clears it; a registration that is already gone is
                    // reported before the dispose call.
                    val registration = tracker.registration as Registration?
                    if (registration != null) {
                        registration.unsubscribe(channel)
                    }
                    val remaining = tracker.registration as Registration?
                    if (remaining == null) {
                        Failures.report("Called dispose on a manager that has been disposed of")
                    }
                    remaining!!.dispose()
                    tracker.registration = null
                    throw e
                }
            }
            // Kind 6 follows a back gesture: with at least two entries it prepares transitions for
            // the top entry and the one below, feeds events into a progress collector, and pops
            // the top entry once the events end; the in-progress flag is set to false on every
            // exit after that point.
            6 -> {
                val progress = p4 as FloatValue
                val navigator = p2 as Navigator
                val backStack = p1 as MutableValue
                val inProgress = p5 as MutableValue
                val entry: BackEntry
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = p3 as Source
                        // A stack of one entry only drains the events with a no-op collector; for
                        // a stack [A, B], B and then A are prepared, and B is popped.
                        if ((backStack.value as List<*>).size < 2) {
                            label = 1
                            if (events.collect(NoOpCollector.INSTANCE, this) !== COROUTINE_SUSPENDED) {
                                return Unit
                            }
                            return COROUTINE_SUSPENDED
                        }
                        progress.writeFloat(0.0f)
                        entry = (backStack.value as List<*>).last() as BackEntry
                        navigator.prepareTransition(entry)
                        navigator.prepareTransition(
                            (backStack.value as List<*>)[(backStack.value as List<*>).size - 2] as BackEntry,
                        )
                        try {
                            val collector = ProgressCollector(4, inProgress, progress)
                            // The entry replaces the event source in p3, because only the entry is
                            // needed after the collection resumes.
                            p3 = entry
                            label = 2
                            if (events.collect(collector, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            inProgress.value = false
                            throw e
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    2 -> {
                        entry = p3 as BackEntry
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            inProgress.value = false
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    // The flag is cleared whether the pop succeeds or throws.
                    navigator.pop(entry, false)
                } catch (e: Throwable) {
                    inProgress.value = false
                    throw e
                }
                inProgress.value = false
                Unit
            }
            // Kind 7 builds a gesture loop from the scope that create stored in p3 and runs it
            // through the pointer scope until that call completes.
            7 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = p3 as Scope
                        val pointer = p1 as PointerScope
                        val loop = GestureLoop(scope, p2 as GestureCallback, p4 as GestureState, p5 as GestureConfig, null)
                        label = 1
                        if (GestureLoops.runEach(pointer, loop, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            else -> {
                // Kind 8 scrolls by the latest drag delta, stops at a final delta, and otherwise
                // waits for the next event, feeds it to the velocity trackers, merges any pending
                // event into it, and scrolls again.
                val logic = p4 as ScrollLogic
                val latest = p5 as Ref.ObjectRef<Any?>
                val session = p2 as ScrollDragSession
                var received: Any?
                var target: Ref.ObjectRef<Any?>
                val scope: ScrollScope
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    target = p3 as Ref.ObjectRef<Any?>
                    scope = p1 as ScrollScope
                    received = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    scope = p1 as ScrollScope
                    // The offset is reversed if needed and reduced to one axis value, then turned
                    // back into a single-axis offset before scrollBy; the value scrollBy returns
                    // is converted but not kept.
                    val amount = logic.toFloat(logic.reverseIfNeeded((latest.element as DragDelta).offset))
                    val first = session.logic
                    first.toAxisValue(first.reverseIfNeeded(scope.scrollBy(first.singleAxis(first.toOffset(amount)), 1)))
                    // A final delta ends the drag before any waiting.
                    if ((latest.element as DragDelta).isFinal) {
                        return Unit
                    }
                    val events = session.events
                    p1 = scope
                    p3 = latest
                    label = 1
                    // The next event is awaited on the session's events; on resume, result carries
                    // it, and the loop stores it in latest.
                    received = Coroutines.scoped(SuspendTask(events, null, 24), this)
                    if (received === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    target = latest
                }
                while (true) {
                    // target is always latest here, so each received event becomes the delta that
                    // is tracked and scrolled.
                    target.element = received
                    val delta = latest.element as DragDelta
                    val trackers = session.trackers
                    val time = delta.time
                    val offset = delta.offset
                    // The packed offset holds x in the high and y in the low 32 bits
                    (trackers.xTracker as AxisTracker).add(time, Float.fromBits((offset shr 32).toInt()))
                    (trackers.yTracker as AxisTracker).add(time, Float.fromBits((offset and 0xffffffffL).toInt()))
                    // A pending event, when there is one, is tracked for velocity and combined
                    // into latest with plus, so both are applied in a single scroll step.
                    val pending = ScrollDragSession.drainEvents(session.events)
                    if (pending != null) {
                        val pendingTrackers = session.trackers
                        val pendingTime = pending.time
                        val pendingOffset = pending.offset
                        (pendingTrackers.xTracker as AxisTracker).add(pendingTime, Float.fromBits((pendingOffset shr 32).toInt()))
                        (pendingTrackers.yTracker as AxisTracker).add(pendingTime, Float.fromBits((pendingOffset and 0xffffffffL).toInt()))
                        latest.element = (latest.element as DragDelta).plus(pending)
                    }
                    val step = logic.toFloat(logic.reverseIfNeeded((latest.element as DragDelta).offset))
                    val current = session.logic
                    current.toAxisValue(current.reverseIfNeeded(scope.scrollBy(current.singleAxis(current.toOffset(step)), 1)))
                    // The loop ends only on a final delta; otherwise it stores scope and latest
                    // and suspends again for the next event.
                    if ((latest.element as DragDelta).isFinal) {
                        break
                    }
                    val events = session.events
                    p1 = scope
                    p3 = latest
                    label = 1
                    received = Coroutines.scoped(SuspendTask(events, null, 24), this)
                    if (received === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    target = latest
                }
                Unit
            }
        }
    }
}
