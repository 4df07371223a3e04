// Stand-in for Compose's State: a value that composable content reads.
package u0;

public interface f2_2 {

    Object getValue();
}
