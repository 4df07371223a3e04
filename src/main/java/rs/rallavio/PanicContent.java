/*
 * Builds the panic screen's Compose content, with the kind choosing what is emitted. Kind 0 builds
 * a kind 1 instance for the same activity and passes it, through e1.p_2.d, to t6.b_2.a. Every
 * other kind reads the "message" string extra of the activity's intent and lays out a title above
 * that message, opened and closed by a0.t_2.a and a0.t_2.b.
 */
package rs.rallavio;

import com.flashport.generated.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Content of PanicActivity. Kind 0 wraps kind 1 in the theme; kind 1 shows a title and the panic
 * message that the activity was started with (string extra "message").
 */
public final class PanicContent implements Function2 {

    public final int kind;
    public final b.n_2 activity;

    public PanicContent(b.n_2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0, Object obj) {
        u0.c0_2 composer = (u0.c0_2) p0;
        int flags = (Integer) obj;
        // Both kinds are skipped together. For example, flags 6 has 2 in its low two bits, so the
        // second argument is false; if the check fails, only R runs.
        if (!composer.O(flags & 1, (flags & 3) != 2)) {
            composer.R();
            return Unit.INSTANCE;
        }
        switch (this.kind) {
            case 0:
                t6.b_2.a(false, e1.p_2.d(-1470282419, new PanicContent(this.activity, 1), composer), composer, 384);
                return Unit.INSTANCE;
            default:
                {
                    String message = this.activity.getIntent().getStringExtra("message");
                    app.animation.control.k1_2 typography = (app.animation.control.k1_2) composer.j(app.animation.control.l1_2.a);
                    a0.t_2.a(a0.b_2.i(k1.m_2.a, 24f, 24f, 0), composer);
                    app.animation.control.j1_2.b(l3.a_2.G(R.string.panic_title, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, typography.title, composer, 0, 0, 131070);
                    // An intent without the extra shows an empty message rather than passing null
                    // to the text call.
                    app.animation.control.j1_2.b(message != null ? message : "", a0.b_2.i(k1.m_2.a, 0f, 16f, 1), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262140);
                    a0.t_2.b(composer);
                    return Unit.INSTANCE;
                }
        }
    }
}
