/*
 * A one-argument function over a handler that takes a Uri. Kind 0 receives a builder, wraps
 * DestinationContent kind 0 with the handler as a destination, and adds it to the builder's list.
 * The navigator for that destination is looked up by class from the builder's provider. Any other
 * kind forwards a Uri to the handler.
 */
package rs.rallavio;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import u4.s_2;

public final class NavHostBuilder implements Function1 {

    public final int kind;
    public final Function1 handler;

    public NavHostBuilder(Function1 handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                s_2 builder = (s_2) p0;
                Intrinsics.checkNotNullParameter(builder, "$this$NavHost");
                DestinationContent destinationContent = new DestinationContent(0, this.handler);
                e1.j_2 content = new e1.j_2(1212758955, destinationContent, true);
                u4.a0_2 provider = builder.f;
                v4.i_2 navigator = (v4.i_2) provider.b(JvmClassMappingKt.getKotlinClass(v4.i_2.class));
                v4.j_2 destination = new v4.j_2(navigator, content);
                builder.h.add(destination.a());
                return Unit.INSTANCE;
            default:
                Uri uri = (Uri) p0;
                // A null Uri is dropped, so the handler receives only non-null values from this
                // path.
                if (uri != null) {
                    this.handler.invoke(uri);
                }
                return Unit.INSTANCE;
        }
    }
}
