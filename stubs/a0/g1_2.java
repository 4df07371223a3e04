// Stand-in for Compose's size modifiers: fillMaxWidth and height.
package a0;

public final class g1_2 {

    /** Fills the width (fillMaxWidth). */
    public static final k1.m_2 a = k1.m_2.a.fillMaxWidth();

    private g1_2() {
    }

    /** Height in dp. */
    public static k1.m_2 b(k1.m_2 modifier, float height) {
        return modifier.height(height);
    }
}
