/*
 * A no-argument function that returns a default value chosen by kind, from 0 to 9, with every
 * other kind falling to the last case. Kind 0 wraps a fresh UrlFormState with u0.n_2.t, and kinds
 * 2 and 3 always throw. Kind 9 builds a q4.d_2 holding one entry keyed by the Kotlin class of
 * x4.b_2. The remaining kinds return a constant, a new object or null.
 */
package rs.rallavio;

import androidx.lifecycle.n0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import v.b0_2;
import v.e1_2;
import v.p1_2;
import v.q0_2;

import v2.y_2;

public final class DefaultProvider implements Function0 {

    public final int kind;

    public DefaultProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return u0.n_2.t(new UrlFormState());
            case 1:
                {
                    // Reading a static field initializes its class if that has not happened yet.
                    // The value itself is unused here and in the matching cases below.
                    int ignored = s6.d_2.q0;
                    return Unit.INSTANCE;
                }
            case 2:
                // u0.i_2.b is followed by an unconditional throw, so this kind never returns a
                // value.
                u0.i_2.b("Unexpected call to default provider");
                throw new kotlin.KotlinNothingValueException();
            case 3:
                throw new IllegalStateException("CompositionLocal LocalHostDefaultProvider not present");
            case 4:
                {
                    u0.q_2 ignored = q0_2.a;
                    return b0_2.a;
                }
            case 5:
                return new e1_2();
            case 6:
                return new p1_2(0);
            case 7:
                {
                    float ignored = x.f0_2.a;
                    return Boolean.TRUE;
                }
            case 8:
                return new n0_2();
            case 9:
                {
                    q4.d_2 builder = new q4.d_2(0);
                    builder.a(Reflection.getOrCreateKotlinClass(x4.b_2.class), new y_2(18));
                    return builder.b();
                }
            default:
                {
                    u0.q_2 ignored = z4.a_2.a;
                    return null;
                }
        }
    }
}
