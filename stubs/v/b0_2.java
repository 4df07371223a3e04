// Stand-in for Compose's default indication: the one instance.
package v;

public final class b0_2 {

    public static final b0_2 a = new b0_2();

    private b0_2() {
    }
}
