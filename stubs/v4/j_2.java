// Stand-in for Navigation Compose's ComposeNavigatorDestinationBuilder: builds a composable destination.
package v4;

public final class j_2 {

    private final i_2 navigator;
    private final kotlin.jvm.functions.Function2 content;

    public j_2(i_2 navigator, kotlin.jvm.functions.Function2 content) {
        this.navigator = navigator;
        this.content = content;
    }

    /** The destination (build). */
    public h_2 a() {
        return new h_2(navigator, content);
    }
}
