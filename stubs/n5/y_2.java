// Stand-in for kotlin.collections.ReversedListReadOnly (List.asReversed()): a read-only reversed view of a list.
package n5;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

public class y_2 extends AbstractList {

    public final List delegate;

    public y_2(List delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get(int index) {
        return delegate.get(delegate.size() - 1 - index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /** Walks the underlying list backwards from its end. */
    @Override
    public Iterator iterator() {
        return new i1.c0_2(delegate.listIterator(delegate.size()));
    }
}
