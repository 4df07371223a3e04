// Stand-in for Navigation Compose's ComposeNavigator.Destination: a destination that shows composable content.
package v4;

public final class h_2 {

    public final i_2 navigator;
    public final z5.e_2 content;

    h_2(i_2 navigator, z5.e_2 content) {
        this.navigator = navigator;
        this.content = content;
    }
}
