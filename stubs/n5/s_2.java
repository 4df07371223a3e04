// Stand-in for kotlin.collections.EmptyList: the one empty read-only list, d.
package n5;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class s_2 {

    public static final List d = CollectionsKt.emptyList();

    private s_2() {
    }
}
