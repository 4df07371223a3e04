// Stand-in for AndroidX Activity's ActivityResultLauncher: a registry, the key it is registered under and its contract.
package f;

public final class h_2 {

    public final i_2 a;
    public final String b;
    public final g.a_2 c;

    public h_2(i_2 registry, String key, g.a_2 contract) {
        this.a = registry;
        this.b = key;
        this.c = contract;
    }
}
