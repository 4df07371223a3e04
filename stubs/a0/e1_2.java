// Stand-in for Compose's RowScope: the scope a button's content runs in.
package a0;

public final class e1_2 {
}
