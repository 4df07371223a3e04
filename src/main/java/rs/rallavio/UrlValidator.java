/*
 * A singleton function reference registered as isUrlValid of UrlChecks. It returns true only when
 * the whole string matches Patterns.WEB_URL, because matches() requires a full match, so a url
 * surrounded by other words fails.
 */
package rs.rallavio;

import android.util.Patterns;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class UrlValidator extends FunctionReferenceImpl implements Function1 {

    public static final UrlValidator INSTANCE;

    static {
        INSTANCE = new UrlValidator(1, UrlChecks.class, "isUrlValid", "isUrlValid(Ljava/lang/String;)Z", 1);
    }

    @Override
    public final Object invoke(Object p0) {
        String url = (String) p0;
        Intrinsics.checkNotNullParameter(url, "p0");
        return Boolean.valueOf(Patterns.WEB_URL.matcher(url).matches());
    }

    public UrlValidator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
