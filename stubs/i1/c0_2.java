// Stand-in for the iterator of Kotlin's reversed list views: walks e, the underlying ListIterator, backwards.
package i1;

import java.util.Iterator;
import java.util.ListIterator;

public final class c0_2 implements Iterator {

    public final ListIterator e;

    public c0_2(ListIterator e) {
        this.e = e;
    }

    @Override
    public boolean hasNext() {
        return e.hasPrevious();
    }

    @Override
    public Object next() {
        return e.previous();
    }
}
