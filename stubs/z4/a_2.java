// Stand-in for Lifecycle Compose's LocalViewModelStoreOwner: a composition local whose default (DefaultProvider kind 10) is null.
package z4;

public final class a_2 {

    public static final u0.q_2 a = new u0.q_2(new rs.rallavio.DefaultProvider(10));

    private a_2() {
    }
}
