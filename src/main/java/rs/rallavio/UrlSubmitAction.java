package rs.rallavio;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import u0.f2_2;
import u0.u0_2;

/**
 * Submits the URL only if it passes UrlValidator. An invalid URL shows the error only after the
 * field has been focused, so an untouched empty form stays quiet.
 */
public final class UrlSubmitAction implements Function0 {

    public final Function1 handler;
    public final u0_2 urlState;

    public UrlSubmitAction(Function1 param, u0_2 state) {
        this.handler = param;
        this.urlState = state;
    }

    @Override
    public final Object invoke() {
        f2_2 stateHolder = this.urlState;
        UrlFormState value = (UrlFormState) stateHolder.getValue();
        if ((Boolean) UrlValidator.INSTANCE.invoke((String) value.url.getValue())) {
            // State is read again here, not reused from above.
            Uri uri = Uri.parse((String) ((UrlFormState) stateHolder.getValue()).url.getValue());
            Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
            handler.invoke(uri);
        } else {
            UrlFormState urlFormStateB = (UrlFormState) stateHolder.getValue();
            if ((Boolean) urlFormStateB.wasFocused.getValue()) {
                urlFormStateB.showError.setValue(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }
}
