// Stand-in for Compose's Composer.Empty: the marker a remembered slot holds before anything is stored in it.
package u0;

public final class h_2 {

    public static final Object a = new Object() {
        @Override
        public String toString() {
            return "Empty";
        }
    };

    private h_2() {
    }
}
