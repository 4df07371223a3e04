// Stand-in for Compose's CompositionLocal: a value the content reads from the composer; this app provides none, so it is the local's default, made on first read.
package u0;

public final class q_2 {

    private final z5.a_2 defaultFactory;
    private Object value;
    private boolean made;

    public q_2(z5.a_2 defaultFactory) {
        this.defaultFactory = defaultFactory;
    }

    /** The current value: the default, made once. */
    public Object current() {
        if (!made) {
            value = defaultFactory.a();
            made = true;
        }
        return value;
    }
}
