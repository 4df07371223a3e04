// Stand-in for Material's divider sizes (dp): the space around it and its thickness.
package w;

public final class e_2 {

    public static final float l = 16f;
    public static final float k_2 = 1f;

    private e_2() {
    }
}
