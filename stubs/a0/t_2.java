// Stand-in for Compose's Column: a vertical LinearLayout that the views emitted until its end go into.
package a0;

import android.widget.LinearLayout;

public final class t_2 {

    private t_2() {
    }

    /** Starts the column. */
    public static void a(k1.m_2 modifier, u0.c0_2 composer) {
        LinearLayout column = (LinearLayout) composer.startNode(LinearLayout.class);
        column.setOrientation(LinearLayout.VERTICAL);
        modifier.applyTo(column);
    }

    /** Ends the column. */
    public static void b(u0.c0_2 composer) {
        composer.endNode();
    }
}
