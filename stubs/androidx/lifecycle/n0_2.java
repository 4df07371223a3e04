// Stand-in for Lifecycle's ViewModelStore: the view models kept by key.
package androidx.lifecycle;

import java.util.LinkedHashMap;

public final class n0_2 {

    public final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
}
