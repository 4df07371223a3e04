// Stand-in for kotlin.collections.ReversedList (MutableList.asReversed()): a reversed view of a mutable list.
package n5;

import java.util.List;

public final class x_2 extends y_2 {

    public x_2(List delegate) {
        super(delegate);
    }

    @Override
    public Object set(int index, Object element) {
        return delegate.set(delegate.size() - 1 - index, element);
    }
}
