// Stand-in for Compose's background modifier (a colour, drawn in the shape: here always a rectangle).
package v;

public final class m_2 {

    private m_2() {
    }

    /** Background in the colour (a Compose colour: ARGB in the upper 32 bits). */
    public static k1.m_2 c(k1.m_2 modifier, long color, r1.x_2 shape) {
        return modifier.background((int) (color >>> 32));
    }
}
