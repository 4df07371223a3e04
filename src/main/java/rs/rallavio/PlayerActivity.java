package rs.rallavio;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Plays the SWF movie whose Uri it was started with. (Skeleton: the members that the first-commit
 * code calls; the player issue fills them in.)
 */
public final class PlayerActivity extends b.n_2 implements OverlayHost {

    public static Object handleKeyEvent(PlayerActivity activity, String key, Boolean pressed) {
        return m5.m_2.a;
    }

    public static void toggleKeyboardPanel(ConstraintLayout panel, View view) {
    }

    public static void onContextMenuButton(PlayerActivity activity, View view) {
    }

    public static Object runSplashCallback(SplashCallback callback) {
        return m5.m_2.a;
    }

    @Override
    public void dismiss() {
    }
}
