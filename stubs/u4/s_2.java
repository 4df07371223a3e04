// Stand-in for Navigation's NavGraphBuilder: the navigator provider (f) and the destinations added (h).
package u4;

import java.util.ArrayList;

public final class s_2 {

    public final a0_2 f;
    public final ArrayList<Object> h = new ArrayList<>();

    public s_2(a0_2 provider) {
        this.f = provider;
    }
}
