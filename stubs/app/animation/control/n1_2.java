// Stand-in for Compose's TextStyle: font size (sp) and weight.
package app.animation.control;

public final class n1_2 {

    public final float sizeSp;
    public final boolean bold;

    public n1_2(float sizeSp, boolean bold) {
        this.sizeSp = sizeSp;
        this.bold = bold;
    }
}
