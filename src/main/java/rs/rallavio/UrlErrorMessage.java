/*
 * A singleton function reference registered as urlValidationError of UrlChecks. It returns the
 * given url prefixed with "Invalid url: ", and a null argument fails the not-null check. Example:
 * "abc" gives "Invalid url: abc".
 */
package rs.rallavio;

public final class UrlErrorMessage extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {

    public static final UrlErrorMessage INSTANCE;

    static {
        INSTANCE = new UrlErrorMessage(1, UrlChecks.class, "urlValidationError", "urlValidationError(Ljava/lang/String;)Ljava/lang/String;", 1);
    }

    @Override
    public final Object invoke(Object p0) {
        String url = (String) p0;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "p0");
        return "Invalid url: ".concat(url);
    }

    public UrlErrorMessage(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
