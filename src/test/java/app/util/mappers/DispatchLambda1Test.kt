/*
 * Checks what DispatchLambda1 turns a single argument into for each kind number, with a fresh
 * instance made per call. plainKinds covers kinds that drop their input, return it, test it, wrap
 * it or convert it. deletionSpans covers kinds 4 to 9, which take a text with a cursor and give
 * how many chars to delete before and after the cursor. The last two tests cover a filter on
 * process-text activities, calls to a shared list of observers, conversions of packed float pairs,
 * and properties set on a semantics receiver.
 */
package app.util.mappers

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.net.Uri
import app.work.b2_2
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DispatchLambda1Test {
    /**
     * kind alone selects the body, and p1 is its only argument.
     */
    private fun run(kind: Int, p1: Any?) = DispatchLambda1(kind).invoke(p1)

    /**
     * end fills both 32-bit halves of the packed Long, so start and end of the selection are
     * equal. For example, end 5 gives (5 shl 32) or 5.
     */
    private fun sel(text: String, end: Int) = p0.q1_2(p0.q1_2.Text(text), (end.toLong() shl 32) or end.toLong())

    @Test
    fun plainKinds() {
        val app = RuntimeEnvironment.getApplication()
        // A copy of the app's configuration with only the night bits of uiMode replaced. Kind 0
        // thus sees Resources that differ in night mode alone.
        val night = Configuration(app.resources.configuration).apply {
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        }
        assertEquals(true, run(0, app.createConfigurationContext(night).resources))
        night.uiMode = (night.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO
        assertEquals(false, run(0, app.createConfigurationContext(night).resources))
        // Each of these kinds accepts its value and returns Unit.
        val dropped = mapOf(1 to v2.j0_2(), 3 to a3.b0_2(), 16 to i1.l_2(), 19 to listOf(1), 20 to a3.l_2(),
            26 to s2.v_2(), 28 to Uri.parse("file:///a.swf"))
        dropped.forEach { (kind, value) -> assertEquals(Unit, run(kind, value)) }
        // Kinds 2 and 13 return their argument unchanged. Kind 14 gives true for null and false
        // for "x".
        assertEquals(7L, run(2, 7L))
        assertEquals("x", run(13, "x"))
        assertEquals(true, run(14, null))
        assertEquals(false, run(14, "x"))
        assertSame(k5.d_2.c, run(17, k5.d_2.c))
        assertEquals(true, run(21, k2.d2_2()))
        // Kind 24 wraps the Long, and the result is compared by equality, not identity.
        assertEquals(p0.l1_2(9L), run(24, 9L))
        val map = mutableMapOf<Any, Map<String, List<Any?>>>("k" to mapOf("a" to listOf(1)))
        // Kind 12 wraps the map itself, not a copy, as assertSame on field a shows.
        assertSame(map, (run(12, map) as h1.d_2).a)
        // Kind 10 reads a Float and a Boolean from the list. true gives Vertical and false gives
        // Horizontal, with the float kept.
        assertEquals(b2_2(x.g1_2.Vertical, 2f), run(10, listOf(2f, true)))
        assertEquals(b2_2(x.g1_2.Horizontal, 3f), run(10, listOf(3f, false)))
        val job = Job()
        // Kind 18 returns its argument when it is a Job, and null for another context element such
        // as a CoroutineName.
        assertSame(job, run(18, job))
        assertNull(run(18, CoroutineName("n")))
        // Kind 29 casts its argument, so the same k2.d2_2 that kind 21 accepts makes it throw
        // ClassCastException.
        assertThrows(ClassCastException::class.java) { run(29, k2.d2_2()) }
    }

    @Test
    fun deletionSpans() {
        // kind 4: one emoji with its skin-tone modifier, else one code point; nothing before the start
        assertEquals(a3.e_2(4, 0), run(4, sel("a\uD83D\uDC4D\uD83C\uDFFD", 5)))
        // A single surrogate pair is two chars, taken together.
        assertEquals(a3.e_2(2, 0), run(4, sel("a\uD83D\uDE00", 3)))
        assertEquals(a3.e_2(1, 0), run(4, sel("ab", 2)))
        // A cursor at 0 has nothing before it, so the result is null rather than an empty span.
        assertNull(run(4, sel("ab", 0)))
        // kind 5: the next grapheme (a letter with its combining accent); nothing at the end
        assertEquals(a3.e_2(0, 2), run(5, sel("e\u0301x", 0)))
        assertNull(run(5, sel("ab", 2)))
        // kinds 6 and 7: to the word boundary before / after
        assertEquals(a3.e_2(5, 0), run(6, sel("hello world", 11)))
        assertNull(run(6, sel("hello", 0)))
        assertEquals(a3.e_2(0, 5), run(7, sel("hello world", 0)))
        assertNull(run(7, sel("hello", 5)))
        // kinds 8 and 9: to the line's start / end
        assertEquals(a3.e_2(2, 0), run(8, sel("ab\ncd", 5)))
        assertEquals(a3.e_2(0, 1), run(9, sel("ab\ncd", 1)))
    }

    @Test
    fun processTextActivitiesKeptByPackageExportAndPermission() {
        val app = RuntimeEnvironment.getApplication()
        // The app is granted only perm.granted, so perm.denied is a permission it lacks.
        shadowOf(app).grantPermissions("perm.granted")
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
        fun add(pkg: String, exported: Boolean, permission: String?) =
            shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
                activityInfo = ActivityInfo().also {
                    it.packageName = pkg; it.name = "$pkg.A$exported$permission"; it.exported = exported; it.permission = permission
                }
            })
        // Five candidates are added. The app's own entry is unexported and needs a denied
        // permission, yet it is expected to be kept. Of the others, only the ones that are
        // exported and need no permission, or only a granted one, are expected.
        add(app.packageName, false, "perm.denied")
        add("other.open", true, null)
        add("other.hidden", false, null)
        add("other.granted", true, "perm.granted")
        add("other.denied", true, "perm.denied")
        // Kind 11 takes a Context and returns the kept ResolveInfo entries in the order they were
        // added.
        val kept = (run(11, app) as List<*>).map { (it as ResolveInfo).activityInfo.packageName }
        assertEquals(listOf(app.packageName, "other.open", "other.granted"), kept)
    }

    @Test
    fun observersOffsetsAndSemantics() {
        val seen = ArrayList<String>()
        // Kind 15 calls each observer in the list, in order, with its argument. The shared list is
        // emptied afterwards so it does not reach other tests.
        i1.o_2.i = listOf({ v -> seen += "1$v" }, { v -> seen += "2$v" })
        assertEquals(Unit, run(15, "x"))
        assertEquals(listOf("1x", "2x"), seen)
        i1.o_2.i = emptyList()

        // 1.5f's raw bits go into the high half and -2f's into the low half. The mask keeps the
        // negative float's sign bits from filling the high half when its Int is widened to Long.
        val offset = q1.b_2((1.5f.toRawBits().toLong() shl 32) or (-2f).toRawBits().toLong().and(0xFFFFFFFFL))
        // Kinds 22 and 23 convert in both directions between the packed form and t.m_2. They also
        // map one fixed packed value to and from p0.z0_2.a.
        assertEquals(t.m_2(1.5f, -2f), run(22, offset))
        assertEquals(offset, run(23, t.m_2(1.5f, -2f)))
        assertSame(p0.z0_2.a, run(22, q1.b_2(9205357640488583168L)))
        assertEquals(q1.b_2(9205357640488583168L), run(23, p0.z0_2.a))

        val receiver = s2.v_2()
        assertEquals(Unit, run(25, receiver))
        assertEquals(Unit, run(27, receiver))
        // Between them, kinds 25 and 27 leave both properties on the receiver: r_2.b as 0 and
        // r_2.m as true.
        assertEquals(mapOf(s2.r_2.b to 0, s2.r_2.m to true), receiver.properties)
    }
}
