/*
 * A two-argument function that, by kind, forwards its handler and first argument (cast to u0.c0_2)
 * to one of three LauncherScreens sections. The third argument is always u0.n_2.C(1), and the
 * second argument is ignored.
 */
package rs.rallavio;

public final class ParamDispatcher implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final kotlin.jvm.functions.Function1 handler;

    /**
     * The flags argument is not stored; only kind and handler are kept.
     */
    public ParamDispatcher(int flags, int kind, kotlin.jvm.functions.Function1 handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object p0, Object obj) {
        switch (this.kind) {
            case 0:
                LauncherScreens.urlInputSection(this.handler, (u0.c0_2) p0, u0.n_2.C(1));
                return kotlin.Unit.INSTANCE;
            case 1:
                LauncherScreens.filePickerSection(this.handler, (u0.c0_2) p0, u0.n_2.C(1));
                return kotlin.Unit.INSTANCE;
            default:
                LauncherScreens.launcherContent(this.handler, (u0.c0_2) p0, u0.n_2.C(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
