// Stand-in for Compose's keyboard/IME options of a text field: Android input type and IME action.
package a3;

public final class h_2 {

    public final int inputType;
    public final int imeAction;

    public h_2(int inputType, int imeAction) {
        this.inputType = inputType;
        this.imeAction = imeAction;
    }
}
