// Stand-in for Compose's FocusStateImpl: focused or not.
package p1;

public enum x_2 implements w_2 {
    FOCUSED,
    UNFOCUSED;

    /** Whether the element has focus (isFocused). */
    public boolean b() {
        return this == FOCUSED;
    }
}
