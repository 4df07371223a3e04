// Stand-in for Navigation Compose's ComposeNavigator.Destination: a destination that shows composable content.
package v4;

public final class h_2 {

    public final i_2 navigator;
    public final kotlin.jvm.functions.Function2 content;

    h_2(i_2 navigator, kotlin.jvm.functions.Function2 content) {
        this.navigator = navigator;
        this.content = content;
    }
}
