// Stand-in for AndroidX Activity's ComponentActivity: the activity base the app's activities extend.
package b;

import android.app.Activity;

public class n_2 extends Activity {
}
