// Stand-in for kotlin.jvm.functions.Function1: a callback with one argument.
package z5;

public interface c_2 {

    Object h(Object p0);
}
