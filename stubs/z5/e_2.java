// Stand-in for kotlin.jvm.functions.Function2: a callback with two arguments.
package z5;

public interface e_2 {

    Object f(Object p0, Object p1);
}
