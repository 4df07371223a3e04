// Stand-in for kotlin.jvm.functions.Function3: a callback with three arguments.
package z5;

public interface f_2 {

    Object c(Object p0, Object p1, Object p2);
}
