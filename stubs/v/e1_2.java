// Stand-in for Compose's MutableInteractionSource: the interactions (presses, focus) of a component.
package v;

import java.util.ArrayList;

public final class e1_2 {

    public final ArrayList<Object> interactions = new ArrayList<>();
}
