// Stand-in for Compose's MutableState: a state whose value can be set.
package u0;

public interface u0_2 extends f2_2 {

    void setValue(Object value);
}
