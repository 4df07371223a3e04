// Stand-in for AndroidX Activity's setContent: makes a root view the activity's content and composes the content into it.
package c;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function2;

public final class e_2 {

    private e_2() {
    }

    public static void a(b.n_2 activity, Function2 content) {
        FrameLayout root = new FrameLayout(activity);
        root.setFitsSystemWindows(true);
        // Nothing in the content has focus until the user gives it (the root keeps it meanwhile).
        root.setFocusableInTouchMode(true);
        activity.setContentView(root);
        new u0.c0_2(activity, root, content).compose();
        root.requestFocus();
    }
}
