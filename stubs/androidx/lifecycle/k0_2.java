// Stand-in for a lazy-initializer lambda of the app's code, merged into Lifecycle's package: kind 24 gives the gamepad's SharedPreferences.
package androidx.lifecycle;

import android.content.Context;

public final class k0_2 implements z5.a_2 {

    public final int kind;
    public final Object captured;

    public k0_2(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    /** Kind 24: the activity's private preferences file "gamepad". */
    @Override
    public Object a() {
        return ((Context) captured).getSharedPreferences("gamepad", Context.MODE_PRIVATE);
    }
}
