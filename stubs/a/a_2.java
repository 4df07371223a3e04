// Stand-in for the toolkit's unit helpers that DispatchLambda0 reads: the Density of a context and a dp size (c6.a_2).
package a;

public final class a_2 {

    private a_2() {
    }

    /** The density of the context's display. */
    public static c6.a_2.Density b(android.content.Context context) {
        return new c6.a_2.Density(context.getResources().getDisplayMetrics().density);
    }

    /** A size in dp, width and height packed as float bits (width high). */
    public static long d(int width, int height) {
        return c6.a_2.pack(width, height);
    }
}
