// Stand-in for a Compose foundation constants class: the one float constant (dp) a default-value factory reads.
package x;

public final class f0_2 {

    public static float a = 56f;

    private f0_2() {
    }
}
