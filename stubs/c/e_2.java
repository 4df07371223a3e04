// Stand-in for AndroidX Activity's setContent: makes a root view the activity's content and composes the content into it.
package c;

import android.widget.FrameLayout;

public final class e_2 {

    private e_2() {
    }

    public static void a(b.n_2 activity, z5.e_2 content) {
        FrameLayout root = new FrameLayout(activity);
        root.setFitsSystemWindows(true);
        activity.setContentView(root);
        new u0.c0_2(activity, root, content).compose();
    }
}
