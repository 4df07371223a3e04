// Stand-in for AndroidX Activity's rememberLauncherForActivityResult: registers a launcher with the activity's result registry on first run.
package c;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

public final class i_2 {

    private i_2() {
    }

    public static l_2 a(g.a_2 contract, Function1 onResult, u0.c0_2 composer) {
        Object remembered = composer.L();
        if (remembered == u0.h_2.a) {
            l_2 launcher = new l_2(new b_2());
            b.n_2 activity = (b.n_2) composer.activity;
            launcher.a.a = activity.activityResultRegistry.register(UUID.randomUUID().toString(), contract, result -> launcher.onResult.invoke(result));
            remembered = launcher;
            composer.g0(remembered);
        }
        l_2 launcher = (l_2) remembered;
        launcher.onResult = onResult;
        return launcher;
    }
}
