// Stand-in for AndroidX Activity's GetContent contract: the picker intent for a MIME type and the Uri that comes back.
package g;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class a_2 {

    private final String type;

    public a_2(String type) {
        this.type = type;
    }

    /** The intent that opens the picker (createIntent). */
    public Intent a(Context context) {
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type);
    }

    /** The picked Uri, or null when the picker was cancelled (parseResult). */
    public Uri b(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }

    @Override
    public String toString() {
        return "GetContent";
    }
}
