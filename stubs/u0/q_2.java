// Stand-in for Compose's CompositionLocal: a value the content reads from the composer; this app provides none, so it is the local's default, made on first read.
package u0;

public final class q_2 {

    private final kotlin.jvm.functions.Function0 defaultFactory;
    private Object value;
    private boolean made;

    public q_2(kotlin.jvm.functions.Function0 defaultFactory) {
        this.defaultFactory = defaultFactory;
    }

    /** The current value: the default, made once. */
    public Object current() {
        if (!made) {
            value = defaultFactory.invoke();
            made = true;
        }
        return value;
    }
}
