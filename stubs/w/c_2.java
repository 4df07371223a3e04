// Stand-in for the scope a section separator is drawn in: the colour it draws (a Compose colour).
package w;

public final class c_2 {

    public final long c;

    public c_2(long color) {
        this.c = color;
    }
}
