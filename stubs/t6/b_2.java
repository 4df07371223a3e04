// Stand-in for the app's Material theme composable: colours the screen light or dark, then runs the content.
package t6;

public final class b_2 {

    private b_2() {
    }

    public static void a(boolean darkTheme, kotlin.jvm.functions.Function2 content, u0.c0_2 composer, int flags) {
        composer.activity.getWindow().getDecorView().setBackgroundColor(darkTheme ? 0xFF1C1B1F : 0xFFFFFBFE);
        content.invoke(composer, 0);
    }
}
