// Stand-in for Compose's MutableState: a value cell whose reads are reported to the snapshot read observer and whose changes are recorded in the global snapshot's modified set.
package runtime;

import java.util.Objects;
import snapshots.Snapshots;

public class MutableValue implements ValueHolder {

    private Object value;

    public MutableValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        Snapshots.recordRead(this);
        return value;
    }

    /** Stores value; a changed value is recorded as a modification of the global snapshot. */
    public void setValue(Object value) {
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            Snapshots.recordWrite(this);
        }
    }
}
