// Stand-in for Lifecycle's InitializerViewModelFactoryBuilder: collects an initializer per view model class, then builds the factory.
package q4;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

public final class d_2 {

    private final LinkedHashMap<Class<?>, Function1> initializers = new LinkedHashMap<>();

    public d_2(int flags) {
    }

    /** Adds the initializer of the class (addInitializer). */
    public void a(kotlin.reflect.KClass<?> type, Function1 initializer) {
        initializers.put(kotlin.jvm.JvmClassMappingKt.getJavaClass(type), initializer);
    }

    /** The factory (build). */
    public e_2 b() {
        return new e_2(new LinkedHashMap<>(initializers));
    }
}
