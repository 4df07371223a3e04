package rs.rallavio;

import android.view.View;

/**
 * The player's splash callback, run through LazyLaunchProvider kind 0: it hides the loading view
 * once the movie's first frame shows.
 */
public final class SplashCallback {

    public final View view;

    public SplashCallback(View view) {
        this.view = view;
    }
}
