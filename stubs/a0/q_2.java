// Stand-in for Compose's Spacer: an empty view sized and coloured by its modifier.
package a0;

import android.view.View;

public final class q_2 {

    private q_2() {
    }

    public static void a(k1.m_2 modifier, u0.c0_2 composer, int flags) {
        modifier.applyTo(composer.emit(View.class));
    }
}
