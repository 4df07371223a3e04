package rs.rallavio;

import android.net.Uri;

import u0.f2_2;
import u0.u0_2;

/**
 * Submits the URL only if it passes UrlValidator. An invalid URL shows the error only after the
 * field has been focused, so an untouched empty form stays quiet.
 */
public final class UrlSubmitAction implements z5.a_2 {

    public final z5.c_2 handler;
    public final u0_2 urlState;

    public UrlSubmitAction(z5.c_2 param, u0_2 state) {
        this.handler = param;
        this.urlState = state;
    }

    @Override
    public final Object a() {
        f2_2 stateHolder = this.urlState;
        UrlFormState value = (UrlFormState) stateHolder.getValue();
        if ((Boolean) UrlValidator.INSTANCE.h((String) value.url.getValue())) {
            // State is read again here, not reused from above.
            Uri uri = Uri.parse((String) ((UrlFormState) stateHolder.getValue()).url.getValue());
            a6.k.d(uri, "parse(...)");
            handler.h(uri);
        } else {
            UrlFormState urlFormStateB = (UrlFormState) stateHolder.getValue();
            if ((Boolean) urlFormStateB.wasFocused.getValue()) {
                urlFormStateB.showError.setValue(Boolean.TRUE);
            }
        }
        return m5.m_2.a;
    }
}
