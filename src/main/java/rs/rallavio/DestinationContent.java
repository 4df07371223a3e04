package rs.rallavio;

/**
 * Content of the NavHost destination that NavHostBuilder kind 0 adds. Kind 0, the only one, shows
 * the launcher content, handing Uris to the handler.
 */
public final class DestinationContent implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final kotlin.jvm.functions.Function1 handler;

    public DestinationContent(int kind, kotlin.jvm.functions.Function1 handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object p0, Object obj) {
        u0.c0_2 composer = (u0.c0_2) p0;
        if (composer.O(((Integer) obj) & 1, (((Integer) obj) & 3) != 2)) {
            LauncherScreens.launcherContent(this.handler, composer, 0);
        } else {
            composer.R();
        }
        return kotlin.Unit.INSTANCE;
    }
}
