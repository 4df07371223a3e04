// Stand-in for a merged lambda class of the libraries: kind 18 is the initializer that makes x4.b_2 (SavedStateHandlesVM).
package v2;

public final class y_2 implements kotlin.jvm.functions.Function1 {

    private final int kind;

    public y_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object extras) {
        if (kind == 18) {
            return new x4.b_2();
        }
        throw new IllegalArgumentException("Unknown kind " + kind);
    }
}
