/*
 * A three-argument function whose kind selects one of three content bodies, each taking a scope, a
 * composer and an int flags word. Kinds 0 and 1 show a string resource (open_url or select_a_swf)
 * through j1_2.b, and kind 0 also passes a style read from the composer. Any other kind builds a
 * modifier chain and passes it with the composer to a0.q_2.a. Each body calls composer.R() instead
 * when composer.O returns false.
 */
package rs.rallavio;

import a0.e1_2;
import a0.g1_2;

import com.flashport.generated.app.R;

import app.animation.control.j1_2;
import app.animation.control.k1_2;
import app.animation.control.l1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import r1.x_2;

public final class ButtonContent implements Function3 {

    public final int kind;

    public ButtonContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0, Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                e1_2 buttonScope = (e1_2) p0;
                u0.c0_2 composer = (u0.c0_2) obj;
                int flags = ((Integer) obj2).intValue();
                Intrinsics.checkNotNullParameter(buttonScope, "$this$Button");
                // Mask 17 keeps bits 0 and 4. Example: flags 16 gives (16 & 17) == 16, so the
                // second argument is false.
                if (composer.O(flags & 1, (flags & 17) != 16)) {
                    // The last int passed to j1_2.b is 131070 here and 262142 in kind 1, which
                    // also passes null where this kind passes the style.
                    j1_2.b(l3.a_2.G(R.string.open_url, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, ((k1_2) composer.j(l1_2.a)).i, composer, 0, 0, 131070);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            case 1:
                e1_2 outlinedScope = (e1_2) p0;
                u0.c0_2 composer2 = (u0.c0_2) obj;
                int flags2 = ((Integer) obj2).intValue();
                Intrinsics.checkNotNullParameter(outlinedScope, "$this$OutlinedButton");
                if (composer2.O(flags2 & 1, (flags2 & 17) != 16)) {
                    j1_2.b(l3.a_2.G(R.string.select_a_swf, composer2), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.R();
                }
                return Unit.INSTANCE;
            default:
                w.c_2 contentScope = (w.c_2) p0;
                u0.c0_2 composer3 = (u0.c0_2) obj;
                int flags3 = ((Integer) obj2).intValue();
                // When bits 1 and 2 are both clear, bit 2 (4) is set if composer.f(contentScope)
                // returns true and bit 1 (2) otherwise. Example: flags 0 with f false becomes 2.
                if ((flags3 & 6) == 0) {
                    flags3 |= composer3.f(contentScope) ? 4 : 2;
                }
                // Mask 19 covers bits 0, 1 and 4, so the second argument is false only when bits 1
                // and 4 are set and bit 0 is clear. Example: flags 18.
                if (composer3.O(flags3 & 1, (flags3 & 19) != 18)) {
                    a0.q_2.a(v.m_2.c(g1_2.b(a0.b_2.i(k1.m_2.a, 0.0f, w.e_2.l, 1).c(g1_2.a), w.e_2.k_2), contentScope.c, x_2.b), composer3, 0);
                } else {
                    composer3.R();
                }
                return Unit.INSTANCE;
        }
    }
}
