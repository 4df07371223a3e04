// Stand-in for Compose's snapshot mutable state: remembers which restart groups read it and has them re-run when its value changes.
package u0;

import java.util.LinkedHashSet;
import java.util.Objects;

public final class d1_2 implements u0_2 {

    private Object value;
    private final LinkedHashSet<c0_2.Group> readers = new LinkedHashSet<>();

    public d1_2(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        c0_2.Group group = c0_2.reading();
        if (group != null) {
            readers.add(group);
        }
        return value;
    }

    @Override
    public void setValue(Object value) {
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        for (c0_2.Group group : readers) {
            group.composer.invalidate(group);
        }
    }

    @Override
    public String toString() {
        return "MutableState(value=" + value + ")";
    }
}
