// Stand-in for Navigation's NavigatorProvider: the navigators a NavHost has, by class.
package u4;

import java.util.HashMap;

public final class a0_2 {

    private final HashMap<Class<?>, Object> navigators = new HashMap<>();

    public void add(Object navigator) {
        navigators.put(navigator.getClass(), navigator);
    }

    /** The navigator of the class (getNavigator). */
    public Object b(kotlin.reflect.KClass<?> type) {
        Object navigator = navigators.get(kotlin.jvm.JvmClassMappingKt.getJavaClass(type));
        if (navigator == null) {
            throw new IllegalStateException("Could not find Navigator of " + type + ". You must call NavController.addNavigator() for each navigation type.");
        }
        return navigator;
    }
}
