// Stand-in for AndroidX Activity's enableEdgeToEdge: transparent system bars, content drawn behind them.
package app.util.mappers;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public final class s_2 {

    private s_2() {
    }

    public static void a(b.n_2 activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        }
    }
}
