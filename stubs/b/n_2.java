// Stand-in for AndroidX Activity's ComponentActivity: the activity base the app's activities extend.
package b;

import android.app.Activity;
import android.content.Intent;

public class n_2 extends Activity {

    /** Where the launchers that the content registers get their results. */
    public final f.i_2 activityResultRegistry = new f.i_2(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
