// Stand-in for Navigation Compose's ComposeNavigator: the navigator of composable destinations.
package v4;

public final class i_2 {
}
