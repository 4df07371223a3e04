/*
 * Maps one argument to a result by a kind chosen at construction, with invoke casting the argument
 * to the type each branch needs. Several branches turn a text state's packed cursor into a
 * one-sided range relative to that cursor. Others convert packed floats to and from a two-float
 * value, query text-processing activities, or notify registered observers under a lock. Many
 * branches only cast the argument and return Unit or the value itself; a kind above 28 casts to
 * d2_2 and then throws ClassCastException.
 */
package app.util.mappers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import app.work.b2_2
import app.work.v0_2
import k2.d2_2
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import p0.l1_2
import p0.q1_2
import p0.z0_2
import x.g1_2

class DispatchLambda1(
    @JvmField val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(
        p1: Any?
    ) : Any? =
        when (kind) {
            // True when the night bits of uiMode equal UI_MODE_NIGHT_YES; masking first ignores
            // the other uiMode fields.
            0 -> ((p1 as Resources).configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            1 -> (p1 as v2.j0_2).let { Unit }
            2 ->
                p1 as Long
            3 -> (p1 as a3.b0_2).let { Unit }
            4 ->
                (p1 as q1_2).let {
                    val text = it.g.e
                    // The low 32 bits of f are taken as the cursor; the high bits are ignored.
                    val end = (it.f and 0xFFFFFFFFL).toInt()
                    // Start of the preceding character, preferring an emoji boundary when available
                    val offset = if (end > 0) {
                        // A missing helper or a negative emoji result falls back to stepping one
                        // code point back, so a surrogate pair counts as a single step.
                        val emojiStart = v0_2.t()?.b(text, end - 1) ?: -1
                        if (emojiStart >= 0) emojiStart else Character.offsetByCodePoints(text, end, -1)
                    } else {
                        -1
                    }
                    // The range runs from offset back to the cursor; for example, cursor 5 and
                    // offset 3 give 2 and 0, and having no preceding character gives null.
                    if (offset != -1) a3.e_2((it.f and 0xFFFFFFFFL).toInt() - offset, 0) else null
                }
            5 ->
                (p1 as q1_2).let {
                    // p returns -1 when there is no next position, which gives null; otherwise the
                    // second argument is the forward distance, so cursor 4 and next 6 give 2.
                    val next = v0_2.p(it.g.e, (it.f and 0xFFFFFFFFL).toInt())
                    if (next != -1) a3.e_2(0, next - (it.f and 0xFFFFFFFFL).toInt()) else null
                }
            // e(), d(), c() and b() each give an optional position, and null maps to null;
            // backward positions fill the first argument and forward ones the second.
            6 ->
                (p1 as q1_2).let { value ->
                    value.e()?.let { a3.e_2((value.f and 0xFFFFFFFFL).toInt() - it.toInt(), 0) }
                }
            7 ->
                (p1 as q1_2).let { value ->
                    value.d()?.let { a3.e_2(0, it.toInt() - (value.f and 0xFFFFFFFFL).toInt()) }
                }
            8 ->
                (p1 as q1_2).let { value ->
                    value.c()?.let { a3.e_2((value.f and 0xFFFFFFFFL).toInt() - it.toInt(), 0) }
                }
            9 ->
                (p1 as q1_2).let { value ->
                    value.b()?.let { a3.e_2(0, it.toInt() - (value.f and 0xFFFFFFFFL).toInt()) }
                }
            10 -> (p1 as List<*>).let {
                // Reads the list as [Float, Boolean]: a true at index 1 picks Vertical, and index
                // 0 is passed on as the float.
                val orientation = if (it[1] as Boolean) g1_2.Vertical else g1_2.Horizontal
                b2_2(orientation, it[0] as Float)
            }
            // Keeps activities from this package, plus exported ones that need no permission or
            // whose permission this context already holds.
            11 ->
                (p1 as Context).packageManager.queryIntentActivities(
                    Intent().setAction(Intent.ACTION_PROCESS_TEXT)
                        .setType("text/plain"),
                    0
                )
                    .filter { it.activityInfo.packageName == (p1 as Context).packageName ||
                            it.activityInfo.exported &&
                            (it.activityInfo.permission == null ||
                                    (p1 as Context).checkSelfPermission(it.activityInfo.permission) == PERMISSION_GRANTED) }
            12 -> h1.d_2(p1 as MutableMap<Any, Map<String, List<Any?>>>)
            13 -> p1
            14 -> p1 == null
            15 -> {
                // The observer list is read under the lock on c, and its size is read once before
                // the loop starts.
                synchronized(i1.o_2.c) {
                    val observers = i1.o_2.i
                    val size = (observers as Collection<*>).size
                    for (index in 0 until size) {
                        ((observers as List<*>)[index] as (Any?) -> Any?).invoke(p1)
                    }
                }
                Unit
            }
            16 -> (p1 as i1.l_2).let { Unit }
            17 -> p1 as j5.c_2
            // Returns the element when it is a Job, and null otherwise.
            18 -> (p1 as CoroutineContext.Element) as? Job
            19 -> (p1 as List<*>)
                .let { Unit }
            20 -> (p1 as a3.l_2).let { Unit }
            21 -> (p1 as d2_2).let {
                true
            }
            22 -> (p1 as q1.b_2).let {
                val packed = it.a
                // Anything but the unspecified (NaN) marker becomes a vector
                if ((0x7fffffff7fffffffL and packed) != 9205357640488583168L) {
                    // The high 32 bits become the first float and the low 32 bits the second.
                    t.m_2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((it.a and 0xFFFFFFFFL).toInt()))
                } else {
                    z0_2.a
                }
            }
            23 -> (p1 as t.m_2).let {
                // Reverses kind 22: the bits of a go high and the bits of b go low, with the mask
                // keeping b's sign bit out of the high half.
                q1.b_2((it.a.toRawBits().toLong() shl 32) or (it.b.toRawBits().toLong() and 0xFFFFFFFFL))
            }
            24 -> l1_2(p1 as Long)
            25 -> {
                // Calls b with 0 and discards any result.
                s2.t_2.b(p1 as s2.v_2, 0)
                Unit
            }
            26 -> (p1 as s2.v_2).let { Unit }
            27 -> (p1 as s2.v_2).a(
                s2.r_2.m, true
            ).let { Unit }
            28 -> (p1 as Uri).let { Unit }
            else -> {
                p1 as d2_2
                // The cast to d2_2 runs first, so a wrong type fails there, and an argument that
                // passes still fails on the throw.
                throw ClassCastException()
            }
        }
}
