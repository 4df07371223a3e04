/*
 * Holds an activity and a kind code and dispatches on kind as a two-argument function. Kinds 0 and
 * 1 take a composer and an int flags word. Any other kind forwards a string and a boolean to
 * PlayerActivity.handleKeyEvent. Kind 0 wraps a new kind-1 instance, built on the same
 * MainActivity, and passes it on through e1.p_2.d to t6.b_2.a.
 */
package rs.rallavio;

public final class ActivityContent implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final b.n_2 activity;

    public ActivityContent(b.n_2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0, Object obj) {
        // How activity is cast depends on kind: kinds 0 and 1 require a MainActivity and the
        // default requires a PlayerActivity, so a mismatched pair throws ClassCastException.
        switch (this.kind) {
            case 0:
                {
                    MainActivity mainActivity = (MainActivity) this.activity;
                    u0.c0_2 composer = (u0.c0_2) p0;
                    int flags = (Integer) obj;
                    // Example: flags 2 gives (2 & 3) != 2 false with low bit 0, and flags 3 gives
                    // true with low bit 1. When composer.O returns false, composer.R() is the only
                    // call made.
                    if (composer.O(flags & 1, (flags & 3) != 2)) {
                        t6.b_2.a(false, e1.p_2.d(1083401903, new ActivityContent(mainActivity, 1), composer), composer, 384);
                    } else {
                        composer.R();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    MainActivity mainActivity = (MainActivity) this.activity;
                    u0.c0_2 composer = (u0.c0_2) p0;
                    int flags = (Integer) obj;
                    if (composer.O(flags & 1, (flags & 3) != 2)) {
                        boolean changed = composer.h(mainActivity);
                        Object remembered = composer.L();
                        // A new UriCallback is stored with composer.g0 only when composer.h
                        // reports the activity changed or the value from composer.L() is the
                        // u0.h_2.a marker; otherwise the callback stored earlier is reused.
                        if (changed || remembered == u0.h_2.a) {
                            remembered = new UriCallback(0, mainActivity);
                            composer.g0(remembered);
                        }
                        LauncherScreens.launcherScreen(null, (kotlin.jvm.functions.Function1) remembered, composer, 0);
                    } else {
                        composer.R();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                return PlayerActivity.handleKeyEvent((PlayerActivity) this.activity, (String) p0, (Boolean) obj);
        }
    }
}
