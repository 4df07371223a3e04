// Stand-in for Compose's ScrollState: a scroll position, starting at the given one.
package v;

public final class p1_2 {

    public int value;

    public p1_2(int initial) {
        this.value = initial;
    }
}
