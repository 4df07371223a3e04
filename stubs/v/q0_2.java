// Stand-in for Compose's LocalIndication: a composition local whose default (DefaultProvider kind 4) is v.b0_2.a.
package v;

public final class q0_2 {

    public static final u0.q_2 a = new u0.q_2(new rs.rallavio.DefaultProvider(4));

    private q0_2() {
    }
}
