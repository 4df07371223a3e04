// Stand-in for a lazy-initializer lambda of the app's code, merged into Lifecycle's package: kind 24 gives the gamepad's SharedPreferences.
package androidx.lifecycle;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class k0_2 implements Function0 {

    public final int kind;
    public final Object captured;

    public k0_2(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    /** Kind 24: the activity's private preferences file "gamepad". */
    @Override
    public Object invoke() {
        return ((Context) captured).getSharedPreferences("gamepad", Context.MODE_PRIVATE);
    }
}
