// Stand-in for Compose's RectangleShape.
package r1;

public final class x_2 {

    public static final x_2 b = new x_2();

    private x_2() {
    }
}
