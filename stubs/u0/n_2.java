// Stand-in for Compose's runtime helpers: mutableStateOf and updateChangedFlags.
package u0;

public final class n_2 {

    private n_2() {
    }

    /** A new state holding the value (mutableStateOf). */
    public static d1_2 t(Object value) {
        return new d1_2(value);
    }

    /** The flags a restarted group is called with; this composer never skips, so they pass as they are. */
    public static int C(int flags) {
        return flags;
    }
}
