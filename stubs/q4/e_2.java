// Stand-in for Lifecycle's InitializerViewModelFactory: makes a view model with the initializer of its class.
package q4;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class e_2 {

    private final Map<Class<?>, Function1> initializers;

    e_2(Map<Class<?>, Function1> initializers) {
        this.initializers = initializers;
    }

    /** A new view model of the class (create); the initializer is given the creation extras. */
    public Object create(Class<?> type, Object extras) {
        Function1 initializer = initializers.get(type);
        if (initializer == null) {
            throw new IllegalArgumentException("No initializer set for given class " + type.getName());
        }
        return initializer.invoke(extras);
    }
}
