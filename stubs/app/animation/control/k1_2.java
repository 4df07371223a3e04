// Stand-in for Material's Typography: the label style buttons use (i) and a title style.
package app.animation.control;

public final class k1_2 {

    public final n1_2 i = new n1_2(14f, true);
    public final n1_2 title = new n1_2(22f, false);
}
