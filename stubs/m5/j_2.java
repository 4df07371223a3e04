// Stand-in for kotlin.Lazy: a value computed on first use.
package m5;

public interface j_2 {

    Object getValue();
}
