package rs.rallavio;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the launcher does with a Uri (typed or picked). Kind 0, the only one, opens PlayerActivity
 * with it.
 */
public final class UriCallback implements Function1 {

    public final int kind;
    public final b.n_2 activity;

    public UriCallback(int kind, b.n_2 activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0) {
        Uri uri = (Uri) p0;
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri, this.activity, PlayerActivity.class));
        return Unit.INSTANCE;
    }
}
