/*
 * A no-argument function with two kinds. Kind 0 runs a SplashCallback through
 * PlayerActivity.runSplashCallback. Any other kind launches a result launcher reached through the
 * payload, after checking that it was initialized and registered in its registry.
 */
package rs.rallavio;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyLaunchProvider implements Function0 {

    public final int kind;
    public final Object payload;

    public LazyLaunchProvider(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PlayerActivity.runSplashCallback((SplashCallback) this.payload);
            default:
                {
                    f.h_2 launcher = ((c.l_2) this.payload).a.a;
                    // The launcher field reached through the payload must already be set; if it is
                    // still null, this throws.
                    if (launcher == null) {
                        throw new IllegalStateException("Launcher has not been initialized");
                    }
                    f.i_2 registry = launcher.a;
                    ArrayList launchedKeys = registry.d;
                    LinkedHashMap requestCodes = registry.b;
                    String key = launcher.b;
                    Object requestCode = requestCodes.get(key);
                    g.a_2 contract = launcher.c;
                    // The request code is looked up by the launcher's key. A missing entry means
                    // the launcher was never registered, so this throws before anything is
                    // recorded.
                    if (requestCode == null) {
                        throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + "*/*. You must ensure the ActivityResultLauncher is registered before calling launch().");
                    }
                    int code = ((Number) requestCode).intValue();
                    // The key is added to the launched list before registry.b runs and removed
                    // again if that call throws. A failed launch therefore leaves the list as it
                    // was, and the exception is rethrown.
                    launchedKeys.add(key);
                    try {
                        registry.b(code, contract);
                        return Unit.INSTANCE;
                    } catch (Exception e) {
                        launchedKeys.remove(key);
                        throw e;
                    }
                }
        }
    }
}
