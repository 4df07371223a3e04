// Stand-in for Compose's FocusState: what a focus callback is given.
package p1;

public interface w_2 {
}
