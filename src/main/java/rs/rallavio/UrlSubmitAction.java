/*
 * A submit action reading the UrlFormState held in the state. A url accepted by UrlValidator is
 * parsed and passed to the handler. Otherwise showError is set, but only if the field was ever
 * focused.
 */
package rs.rallavio;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import u0.u0_2;

public final class UrlSubmitAction implements Function0 {

    public final Function1 handler;
    public final u0_2 urlState;

    public UrlSubmitAction(Function1 handler, u0_2 state) {
        this.handler = handler;
        this.urlState = state;
    }

    @Override
    public final Object invoke() {
        UrlFormState value = (UrlFormState) urlState.getValue();
        // An invalid url never reaches the handler. Submitting an untouched field sets no error,
        // because wasFocused is still false.
        if ((Boolean) UrlValidator.INSTANCE.invoke(value.url.getValue())) {
            Uri uri = Uri.parse((String) ((UrlFormState) urlState.getValue()).url.getValue());
            Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
            handler.invoke(uri);
        } else {
            UrlFormState form = (UrlFormState) urlState.getValue();
            if ((Boolean) form.wasFocused.getValue()) {
                form.showError.setValue(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }
}
