package rs.rallavio;

import com.flashport.generated.app.R;

import kotlin.jvm.functions.Function1;

/**
 * The launcher's composables: a NavHost whose one destination shows the launcher content, the URL
 * section above the file-picker section. Each section is a restart group that ParamDispatcher
 * re-runs when a state it read changes.
 */
public final class LauncherScreens {

    /** Colour of the error text (a Compose colour: ARGB in the upper 32 bits). */
    private static final long ERROR_COLOR = 0xFFB3261EL << 32;
    /** Colour of the line between the sections. */
    private static final long SEPARATOR_COLOR = 0xFFCAC4D0L << 32;

    private LauncherScreens() {
    }

    /** The launcher: a NavHost whose destination (NavHostBuilder kind 0) hands Uris to onUri. */
    public static void launcherScreen(k1.m_2 modifier, Function1 onUri, u0.c0_2 composer, int flags) {
        v4.m_2.a(modifier != null ? modifier : k1.m_2.a, new NavHostBuilder(onUri, 0), composer, 0);
    }

    /** The URL section, a separator and the file-picker section. */
    public static void launcherContent(Function1 onUri, u0.c0_2 composer, int flags) {
        composer.startRestartGroup();
        a0.t_2.a(a0.b_2.i(k1.m_2.a, 24f, 24f, 0), composer);
        urlInputSection(onUri, composer, 0);
        new ButtonContent(2).invoke(new w.c_2(SEPARATOR_COLOR), composer, 0);
        filePickerSection(onUri, composer, 0);
        a0.t_2.b(composer);
        composer.endRestartGroup(new ParamDispatcher(flags, 2, onUri));
    }

    /** The URL field, its error once shown, and the "open URL" button. */
    public static void urlInputSection(Function1 onUri, u0.c0_2 composer, int flags) {
        composer.startRestartGroup();
        Object remembered = composer.L();
        if (remembered == u0.h_2.a) {
            remembered = new DefaultProvider(0).invoke();
            composer.g0(remembered);
        }
        u0.d1_2 state = (u0.d1_2) remembered;
        UrlFormState form = (UrlFormState) state.getValue();
        String url = (String) form.url.getValue();
        a0.t_2.a(k1.m_2.a, composer);
        app.animation.control.z2_2.a(url, new FocusTextHandler(state, 1), k1.m_2.a.onFocusChanged(new FocusTextHandler(state, 0)), l3.a_2.G(R.string.url_hint, composer), UrlChecks.shared, composer, 0);
        if ((Boolean) form.showError.getValue()) {
            app.animation.control.j1_2.b((String) UrlErrorMessage.INSTANCE.invoke(url), null, ERROR_COLOR, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
        }
        app.animation.control.a0_2.a(new UrlSubmitAction(onUri, state), a0.g1_2.a, e1.p_2.d(-1093145237, new ButtonContent(0), composer), composer, 0);
        a0.t_2.b(composer);
        composer.endRestartGroup(new ParamDispatcher(flags, 0, onUri));
    }

    /** The "select a SWF" button: picks a file of any type and hands its Uri to onUri. */
    public static void filePickerSection(Function1 onUri, u0.c0_2 composer, int flags) {
        composer.startRestartGroup();
        c.l_2 launcher = c.i_2.a(new g.a_2("*/*"), new NavHostBuilder(onUri, 1), composer);
        a0.t_2.a(k1.m_2.a, composer);
        app.animation.control.a0_2.b(new LazyLaunchProvider(1, launcher), a0.g1_2.a, e1.p_2.d(1477606770, new ButtonContent(1), composer), composer, 0);
        a0.t_2.b(composer);
        composer.endRestartGroup(new ParamDispatcher(flags, 1, onUri));
    }
}
