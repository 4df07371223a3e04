// Stand-in for Material's LocalTypography: the typography the content reads.
package app.animation.control;

public final class l1_2 {

    public static final u0.q_2 a = new u0.q_2(k1_2::new);

    private l1_2() {
    }
}
