// Stand-in for Compose's ComposableLambda: composable content (a lambda of two or three arguments) that the composer runs.
package e1;

public final class j_2 implements z5.e_2, z5.f_2 {

    public final int key;
    public final Object lambda;

    public j_2(int key, Object lambda, boolean tracked) {
        this.key = key;
        this.lambda = lambda;
    }

    @Override
    public Object f(Object p0, Object p1) {
        return ((z5.e_2) lambda).f(p0, p1);
    }

    @Override
    public Object c(Object p0, Object p1, Object p2) {
        return ((z5.f_2) lambda).c(p0, p1, p2);
    }
}
