/*
 * Checks, kind by kind, what DispatchLambda0 returns and changes when it is built from a kind
 * number and one captured object and invoked with no arguments. run() makes a fresh instance for
 * every call, so between kinds only the captured objects carry state. Each test builds those
 * objects from the program's own types, invokes one kind, and then reads their fields to see the
 * effect. The tests group related kinds: input service and connection, coroutine scopes and job
 * cancellation, and composition deactivation and remeasure flags. Further groups cover popup
 * visibility, window size, a values store that may enter only once, and focus, transition,
 * dispatch and invalidation.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.BaseInputConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DispatchLambda0Test {
    /**
     * kind picks which body runs, and captured is the only value that body works on.
     */
    private fun run(kind: Int, captured: Any?) = DispatchLambda0(kind, captured).invoke()

    private fun pack(w: Float, h: Float) = c6.a_2.pack(w, h)

    @Test
    fun inputAndScopeKinds() {
        val app = RuntimeEnvironment.getApplication()
        val view = View(app)
        // Kind 0 hands back the very service object the application gives for
        // INPUT_METHOD_SERVICE.
        assertSame(app.getSystemService(Context.INPUT_METHOD_SERVICE), run(0, o_2(view)))
        assertTrue(run(1, g0_2(view)) is BaseInputConnection)
        val node = d2.f_2()
        // Kind 3 returns a scope that node.E0() returns afterwards as well, so the scope is kept
        // on the node. Kind 2 returns exactly the scope its captured object was built with.
        val scope = run(3, node) as CoroutineScope
        assertSame(scope, node.E0())
        assertSame(scope, run(2, d2.c_2(scope)))
        val job = Job()
        // Kind 8 cancels the captured job and returns Unit. Kind 9 returns Unit even with nothing
        // captured.
        assertEquals(Unit, run(8, l2.l0_2(job)))
        assertTrue(job.isCancelled)
        assertEquals(Unit, run(9, null))
    }

    @Test
    fun subcompositionKinds() {
        // kind 4: an inactive node's composition is deactivated, an active one's is not
        val state = i2.c0_2(q.h0_2(null))
        // The first run leaves c active with f as it was built. Setting f to false is what makes
        // the second run deactivate c.
        run(4, state)
        assertFalse(state.c!!.deactivated)
        state.f.value = false
        run(4, state)
        assertTrue(state.c!!.deactivated)
        // A null composition with f false is not an error: the body just returns Unit.
        assertEquals(Unit, run(4, i2.c0_2(null).also { it.f.value = false }))

        // kind 5: ten node states (two metadata groups) are all flagged when the value changed
        val root = k2.g0_2().also { it.composition = q.h0_2(v0.b_2("new")) }
        val map = q.n0_2()
        val states = (0 until 10).map { i2.c0_2(null).also { s -> map["slot$it"] = s } }
        assertEquals(3, map.a.size)
        // The State carries "old", while the root's composition was built from "new". That
        // mismatch makes the body set d on every state and make root.p() true.
        val subcompose = i2.k1_2.State(root, map, "old")
        run(5, i2.k1_2(subcompose))
        assertTrue(states.all { it.d })
        assertTrue(root.p())
        // with a lookahead root, the lookahead measure is asked instead
        root.k_2 = root
        // Pointing root.k_2 at the root itself is enough for the second run to set root.I.e.
        run(5, i2.k1_2(subcompose))
        assertTrue(root.I.e)
        // an unchanged value flags nothing
        val fresh = k2.g0_2().also { it.composition = q.h0_2(v0.b_2("same")) }
        val one = i2.c0_2(null)
        run(5, i2.k1_2(i2.k1_2.State(fresh, q.n0_2().also { it["x"] = one }, "same")))
        assertFalse(one.d || fresh.p())

        // kind 6: both pass delegates are marked
        val node = k2.g0_2()
        // The first run works while node.I.q is unset and sets node.I.p.C. Once q is given, the
        // next run sets q.w.
        run(6, node)
        assertTrue(node.I.p.C)
        node.I.q = k2.r0_2()
        run(6, node)
        assertTrue(node.I.q!!.w)
    }

    @Test
    fun popupShownOnlyWhenAttachedAndMeasured() {
        val attached = k2.g0_2().also { it.attached = true }
        // Only the first call has a node, that node attached and a non-null second value, and only
        // it gets true. Each of the other three lacks exactly one of these and gets false.
        assertEquals(true, run(7, k3.c0_2(attached, 5L)))
        assertEquals(false, run(7, k3.c0_2(attached, null)))
        assertEquals(false, run(7, k3.c0_2(k2.g0_2(), 5L)))
        assertEquals(false, run(7, k3.c0_2(null, 5L)))
    }

    @Test
    fun windowSizeFromActivityOrConfiguration() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bounds = activity.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.bounds
        val density = activity.resources.displayMetrics.density
        // Because the view's context wraps the activity, the size comes from the activity's window
        // metrics. a packs pixel width into the high 32 bits and height into the low 32. b holds
        // the same size divided by density; for example, 1560×720 px at density 2 gives 780×360.
        val size = run(10, l2.h1_2(View(ContextWrapper(activity)))) as l2.k1_2
        assertEquals((bounds.width().toLong() shl 32) or bounds.height().toLong(), size.a)
        assertEquals(pack(bounds.width() / density, bounds.height() / density), size.b)

        // a context outside any activity, service or application: the configuration's size in dp
        val base = RuntimeEnvironment.getApplication().baseContext
        val config = base.resources.configuration
        // The base context leads to no activity. Here a is the configuration's dp width and height
        // times density, each truncated to int, with width in the high half.
        val fromConfig = run(10, l2.h1_2(View(base))) as l2.k1_2
        assertEquals(pack(config.screenWidthDp.toFloat(), config.screenHeightDp.toFloat()), fromConfig.b)
        val w = (config.screenWidthDp * density).toInt().toLong()
        assertEquals((w shl 32) or (config.screenHeightDp * density).toInt().toLong(), fromConfig.a)
    }

    @Test
    fun managedValuesStoreEntersOnce() {
        var entered = 0
        // The store is given one callback that counts its runs. Kind 11 reaches the store through
        // the holder.
        val store = f1.c_2(listOf({ entered++ }))
        val holder = l2.x1_2(q.h0_2(store))
        run(11, holder)
        // The first run sets store.f and runs the callback once. A second run while f is set
        // throws IllegalStateException.
        assertTrue(store.f)
        assertEquals(1, entered)
        try {
            run(11, holder)
            fail()
        } catch (e: IllegalStateException) {
            assertTrue(e.message!!.startsWith("ManagedValuesStore tried to enter composition twice"))
        }
        store.e = true
        // With store.e true, kind 11 neither runs the callback nor throws, so entered stays at 1.
        run(11, holder)
        assertEquals(1, entered)
    }

    @Test
    fun focusTransitionDispatchAndInvalidate() {
        val focus = p1.y_2 { false }.also { it.focused = true }
        // Kind 12 clears focused on the captured object and returns Unit.
        assertEquals(Unit, run(12, focus))
        assertFalse(focus.focused)

        val transition = t.d1_2(t.d1_2.State(s.z_2.PostExit), MutableStateFlow(s.z_2.PostExit))
        // Kind 13 is true when the state's current value and the flow's value are both PostExit.
        // It is false when either of them is Visible.
        assertEquals(true, run(13, transition))
        transition.d.value = s.z_2.Visible
        assertEquals(false, run(13, transition))
        transition.a.current = s.z_2.Visible
        transition.d.value = s.z_2.PostExit
        assertEquals(false, run(13, transition))

        // kind 14 clears the scheduled dispatch before running it, so one scheduled meanwhile stays
        val dispatcher = t2.b_2().also { it.h = "scheduled" }
        val order = ArrayList<Any?>()
        dispatcher.pending += { order += dispatcher.h; dispatcher.h = "again" }
        run(14, dispatcher)
        // The task saw null in h, so h was cleared before the pending task ran. The "again" the
        // task wrote survives the run instead of being wiped.
        assertEquals(listOf<Any?>(null), order)
        assertEquals("again", dispatcher.h)

        val invalidation = x1.h0_2()
        // Kind 15 stores Unit into invalidation.h as well as returning Unit.
        assertEquals(Unit, run(15, invalidation))
        assertEquals(Unit, invalidation.h.value)
    }
}
