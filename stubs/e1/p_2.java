// Stand-in for Compose's rememberComposableLambda: wraps the lambda as composable content.
package e1;

public final class p_2 {

    private p_2() {
    }

    public static j_2 d(int key, Object lambda, u0.c0_2 composer) {
        return new j_2(key, lambda, true);
    }
}
