/*
 * An activity whose onCreate calls s_2.a on itself before the superclass onCreate, then passes
 * content built from ActivityContent kind 0 to c.e_2.a.
 */
package rs.rallavio;

import android.os.Bundle;

import app.util.mappers.s_2;

public final class MainActivity extends b.n_2 {

    public static final int flag;

    static {
        flag = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        s_2.a(this);
        super.onCreate(savedInstanceState);
        c.e_2.a(this, new e1.j_2(1212998127, new ActivityContent(this, 0), true));
    }
}
