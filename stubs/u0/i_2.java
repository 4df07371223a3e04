// Stand-in for Compose's runtime error helper (composeImmediateRuntimeError): always throws.
package u0;

public final class i_2 {

    private i_2() {
    }

    /** Throws an IllegalStateException with the message. */
    public static void b(String message) {
        throw new IllegalStateException(message);
    }
}
