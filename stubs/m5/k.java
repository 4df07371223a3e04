// Stand-in for kotlin.Triple: three values, d, e and f.
package m5;

public final class k {

    public final Object d;
    public final Object e;
    public final Object f;

    public k(Object first, Object second, Object third) {
        this.d = first;
        this.e = second;
        this.f = third;
    }

    @Override
    public String toString() {
        return "(" + d + ", " + e + ", " + f + ")";
    }
}
