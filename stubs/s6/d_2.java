// Stand-in for a library's constants class: the one int constant (q0) a default-value factory reads.
package s6;

public final class d_2 {

    public static int q0 = 0;

    private d_2() {
    }
}
