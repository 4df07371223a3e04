// Stand-in for kotlin.collections.EmptySet: the one empty read-only set, d.
package n5;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class u_2 {

    public static final Set d = SetsKt.emptySet();

    private u_2() {
    }
}
