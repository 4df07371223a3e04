// Stand-in for Compose's ComposableLambda: composable content (a lambda of two or three arguments) that the composer runs.
package e1;

public final class j_2 implements kotlin.jvm.functions.Function2, kotlin.jvm.functions.Function3 {

    public final int key;
    public final Object lambda;

    public j_2(int key, Object lambda, boolean tracked) {
        this.key = key;
        this.lambda = lambda;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        return ((kotlin.jvm.functions.Function2) lambda).invoke(p0, p1);
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        return ((kotlin.jvm.functions.Function3) lambda).invoke(p0, p1, p2);
    }
}
