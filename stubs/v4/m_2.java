// Stand-in for Navigation Compose's NavHost: builds the graph once and shows its start destination
// (the first one added; the app's graph has one).
package v4;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class m_2 {

    private m_2() {
    }

    public static void a(k1.m_2 modifier, Function1 builder, u0.c0_2 composer, int flags) {
        Object graph = composer.L();
        if (graph == u0.h_2.a) {
            u4.a0_2 provider = new u4.a0_2();
            provider.add(new i_2());
            u4.s_2 graphBuilder = new u4.s_2(provider);
            builder.invoke(graphBuilder);
            graph = graphBuilder.h;
            composer.g0(graph);
        }
        h_2 start = (h_2) ((List<?>) graph).get(0);
        a0.t_2.a(modifier, composer);
        start.content.invoke(composer, 0);
        a0.t_2.b(composer);
    }
}
