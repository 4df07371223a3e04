// Stand-in for kotlin.jvm.functions.Function0: a callback with no argument.
package z5;

public interface a_2 {

    Object a();
}
