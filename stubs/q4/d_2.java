// Stand-in for Lifecycle's InitializerViewModelFactoryBuilder: collects an initializer per view model class, then builds the factory.
package q4;

import java.util.LinkedHashMap;

public final class d_2 {

    private final LinkedHashMap<Class<?>, z5.c_2> initializers = new LinkedHashMap<>();

    public d_2(int flags) {
    }

    /** Adds the initializer of the class (addInitializer). */
    public void a(kotlin.reflect.KClass<?> type, z5.c_2 initializer) {
        initializers.put(kotlin.jvm.JvmClassMappingKt.getJavaClass(type), initializer);
    }

    /** The factory (build). */
    public e_2 b() {
        return new e_2(new LinkedHashMap<>(initializers));
    }
}
