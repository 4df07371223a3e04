// Stand-in for Compose's padding modifier (with Kotlin default-argument mask).
package a0;

public final class b_2 {

    private b_2() {
    }

    /** Padding: horizontal, vertical (dp); mask bit 0 or 1 leaves that one at its default, 0. */
    public static k1.m_2 i(k1.m_2 modifier, float horizontal, float vertical, int mask) {
        return modifier.padding((mask & 1) != 0 ? 0f : horizontal, (mask & 2) != 0 ? 0f : vertical);
    }
}
