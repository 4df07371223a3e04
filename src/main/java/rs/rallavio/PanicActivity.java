/*
 * Starts up like MainActivity: it calls s_2.a on itself, then the superclass onCreate, then
 * c.e_2.a with content from PanicContent kind 0.
 */
package rs.rallavio;

import android.os.Bundle;

import app.util.mappers.s_2;

public final class PanicActivity extends b.n_2 {

    public static final int flag;

    static {
        flag = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        s_2.a(this);
        super.onCreate(savedInstanceState);
        c.e_2.a(this, new e1.j_2(-1568562027, new PanicContent(this, 0), true));
    }
}
