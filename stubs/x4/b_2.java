// Stand-in for Lifecycle's SavedStateHandlesVM: the view model keeping a screen's saved state handles by key.
package x4;

import java.util.LinkedHashMap;

public final class b_2 {

    public final LinkedHashMap<String, Object> handles = new LinkedHashMap<>();
}
