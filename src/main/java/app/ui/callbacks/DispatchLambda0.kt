/*
 * Bundles many zero-argument callbacks into one class: the constructor's kind picks a branch of
 * invoke, and captured is the one object that branch reads or changes. Most branches cast captured
 * to the type they need, so pairing a kind with an object of another type fails with
 * ClassCastException only when invoke runs. Some branches return a computed value, such as an
 * InputMethodManager, an input connection, a scope, a Boolean or a size object. Others run a side
 * effect and return Unit.
 */
package app.ui.callbacks

import app.ui.callbacks.g0_2
import app.ui.callbacks.o_2
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import i2.k1_2
import k2.r0_2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import l2.h1_2
import l2.x1_2
import q.n0_2
import t.d1_2

/**
 * kind is fixed at construction and chooses the branch; captured is held as Any? and only narrowed
 * inside the chosen branch.
 */
class DispatchLambda0(
    @JvmField val kind: Int,
    @JvmField val captured: Any?
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Looks up the input method service on every call from the context of the View held by the
        // captured object, then casts the result to InputMethodManager.
        0 -> ((captured as o_2).e as View).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Passing false tells BaseInputConnection that the target is not a full editor, so it
        // keeps no editable buffer of its own.
        1 -> BaseInputConnection((captured as g0_2).a, false)
        2 -> (captured as d2.c_2).g as CoroutineScope
        3 -> (captured as d2.f_2).E0()
        4 -> (captured as i2.c0_2).let {
            // Calls k on the optional c only while the Boolean in f is false; a null c skips the
            // call.
            if (!(it.f.value as Boolean)) it.c?.k()
            Unit
        }
        5 -> (captured as k1_2).a().let {
            val layoutNode = it.d
            val currentValue = ((layoutNode.n() as q.h0_2).e as v0.b_2).f
            // Work happens only when the stored p differs from the value read off the layout node,
            // so a call with an unchanged value does nothing.
            if (it.p != currentValue) {
                // Flag every entry stored in the map's occupied slots
                val map: n0_2 = it.h
                val values = map.c
                val metadata = map.a
                // Metadata is scanned in 64-bit words of eight one-byte slots up to lastIndex; an
                // array shorter than two words leaves nothing to scan.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var slot = metadata[index]
                        // A whole word is skipped when the bit test on its eight bytes equals the
                        // mask; otherwise each byte is checked on its own below.
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // count is 8 for every word before lastIndex; at lastIndex, index -
                            // lastIndex is 0, its inverse is -1, and -1 ushr 31 is 1, which gives
                            // 7.
                            val count = 8 - ((index - lastIndex).inv() ushr 31)
                            for (slotIndex in 0 until count) {
                                // A low byte below 128 marks an occupied slot, whose entry sits at
                                // the word index times eight plus the slot position; for example,
                                // word 2, slot 3 is entry 19.
                                if ((slot and 0xffL) < 128L) {
                                    (values[(index shl 3) + slotIndex] as i2.c0_2).d = true
                                }
                                // Moves the next slot's byte into the low position.
                                slot = slot shr 8
                            }
                            // A short count only happens at lastIndex, so stopping here ends the
                            // scan after the final word.
                            if (count != 8) break
                        }
                        if (index == lastIndex) break
                        index++
                    }
                }
                // After flagging, the node goes to R when k_2 is set and I.e is false, or to T
                // when k_2 is null and p() is false.
                if (layoutNode.k_2 != null) {
                    if (!layoutNode.I.e) k2.g0_2.R(layoutNode, false, 7)
                } else if (!layoutNode.p()) k2.g0_2.T(layoutNode, false, 7)
            }
            Unit
        }
        6 -> (captured as k2.g0_2).let {
            val layoutDelegate = it.I
            // Always sets C on p; w is set only when q is present.
            layoutDelegate.p.C = true
            val measureDelegate: r0_2? = layoutDelegate.q
            measureDelegate?.w = true
            Unit
        }
        7 -> (captured as k3.c0_2).let {
            val coordinates = k3.c0_2.l(it)
            // True only when coordinates exist, K() is true on them and the popup content size is
            // known; a null from l short-circuits the rest.
            coordinates != null && coordinates.K() && it.getPopupContentSize_bOM6tXw() != null
        }
        // Cancels f with a null cause and discards the result.
        8 -> (captured as l2.l0_2).f.cancel(null).let { Unit }
        // Returns Unit without reading captured.
        9 -> Unit
        10 -> {
            val view = (captured as h1_2).a
            // The branch depends only on what a(0L, 0L) returns; when it is false, a zero size is
            // used and only the dp conversion runs.
            if (h3.l_2.a(0L, 0L)) {
                val context = view.context
                // Walk the wrapper chain up to an Activity, InputMethodService or Application
                var current: Context? = context
                while (true) {
                    if (current is ContextWrapper) {
                        if (current is Activity || current is InputMethodService || current is Application) {
                            break
                        }
                        val base = current.baseContext
                        if (base != null) {
                            current = base
                            continue
                        }
                    }
                    // A context that is not a wrapper, or a wrapper with a null base, ends the
                    // walk with no result and leads to the configuration fallback below.
                    current = null
                    break
                }
                if (current != null) {
                    j5.c_2.a
                    val decorator = j5.b_2.b
                    val wrapper = current as ContextWrapper
                    // Picks a metrics calculator by API level: one for 34 and above, one for 30 to
                    // 33, and another below 30.
                    val sdk = Build.VERSION.SDK_INT
                    val metrics = (if (sdk >= 34) k5.f_2.c else if (sdk >= 30) k5.d_2.c else k5.c_2.g)
                        .c(wrapper, decorator.b)
                    val width = metrics.a().width()
                    // Packs width into the high 32 bits and height into the low 32 bits; for
                    // example, 1080 by 2400 gives (1080 shl 32) or 2400, and masking height keeps
                    // its sign bit out of the width half.
                    val size = (metrics.a().height().toLong() and 0xffffffffL) or (width.toLong() shl 32)
                    val dpSize = a.a_2.b(current).x(c6.a_2.V(size))
                    l2.k1_2(size, dpSize)
                } else {
                    // Without an Activity, service or Application, the size comes from the
                    // configuration's dp screen size, converted to pixels with the context's
                    // density.
                    val configuration: Configuration = context.resources.configuration
                    val density = a.a_2.b(context)
                    val dpSize = a.a_2.d(configuration.screenWidthDp, configuration.screenHeightDp)
                    val pxSize = density.W(dpSize)
                    // The pixel result holds two float bit patterns, width high and height low;
                    // each is truncated to Int and repacked in the same width-high layout.
                    val width = Float.fromBits((pxSize shr 32).toInt()).toInt()
                    val size = (Float.fromBits((pxSize and 0xffffffffL).toInt()).toInt().toLong() and 0xffffffffL) or
                            (width.toLong() shl 32)
                    l2.k1_2(size, dpSize)
                }
            } else {
                // Falls back to a zero size but still converts it to dp through the view's
                // density.
                val dpSize = a.a_2.b(view.context).x(c6.a_2.V(0L))
                l2.k1_2(0L, dpSize)
            }
        }
        11 -> ((captured as x1_2).a.e as f1.c_2).let { managedValuesStore ->
            if (!managedValuesStore.e) {
                if (managedValuesStore.f) {
                    g1.a_2.a("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                }
                managedValuesStore.a()
                managedValuesStore.f = true
            }
            Unit
        }
        12 -> (captured as p1.y_2).G0().let { Unit }
        13 -> (captured as d1_2).let {
            // True only when both the value from f() and the value in d are PostExit.
            it.a.f() == s.z_2.PostExit && it.d.value == s.z_2.PostExit
        }
        14 -> (captured as t2.b_2).let {
            // Clears h before dispatching; the try/finally keeps beginSection and endSection
            // paired even if a() throws.
            it.h = null
            Trace.beginSection("OnPositionedDispatch")
            try {
                it.a()
            } finally {
                Trace.endSection()
            }
            Unit
        }
        else -> {
            // Every kind outside 0 to 14 lands here and writes Unit into the value of h.
            val state = (captured as x1.h0_2).h
            state.value = Unit
            Unit
        }
    }
}
