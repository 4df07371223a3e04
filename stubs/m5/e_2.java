// Stand-in for kotlin.Pair: two values, d and e.
package m5;

import java.util.Objects;

public final class e_2 {

    public final Object d;
    public final Object e;

    public e_2(Object first, Object second) {
        this.d = first;
        this.e = second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e_2 && Objects.equals(d, ((e_2) other).d) && Objects.equals(e, ((e_2) other).e);
    }

    @Override
    public int hashCode() {
        return Objects.hash(d, e);
    }

    @Override
    public String toString() {
        return "(" + d + ", " + e + ")";
    }
}
