// Stand-in for AndroidX Activity's ActivityResultRegistry: gives each registered key a request code,
// starts a contract's intent for a result and hands the result back to the key's callback.
package f;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

public final class i_2 {

    /** Request codes by key. */
    public final LinkedHashMap<String, Integer> b = new LinkedHashMap<>();
    /** Keys launched and waiting for their result. */
    public final ArrayList<String> d = new ArrayList<>();
    private final HashMap<Integer, Object[]> callbacks = new HashMap<>();
    private final Activity activity;
    private int nextRequestCode = 1;

    public i_2(Activity activity) {
        this.activity = activity;
    }

    /** Registers the callback for the key's results and gives the launcher. */
    public h_2 register(String key, g.a_2 contract, Function1 callback) {
        Integer requestCode = b.get(key);
        if (requestCode == null) {
            requestCode = nextRequestCode++;
            b.put(key, requestCode);
        }
        callbacks.put(requestCode, new Object[] {key, contract, callback});
        return new h_2(this, key, contract);
    }

    /** Starts the contract's intent for a result under the request code (onLaunch). */
    public void b(int requestCode, g.a_2 contract) {
        activity.startActivityForResult(contract.a(activity), requestCode);
    }

    /** Hands a result to the callback registered for its request code; false when there is none. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Object[] entry = callbacks.get(requestCode);
        if (entry == null) {
            return false;
        }
        d.remove(entry[0]);
        ((Function1) entry[2]).invoke(((g.a_2) entry[1]).b(resultCode, data));
        return true;
    }
}
