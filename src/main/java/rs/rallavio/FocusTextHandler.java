/*
 * A one-argument callback on a state that holds a UrlFormState. Kind 0 takes a focus state and
 * updates the form's focus flags. Any other kind takes a string and stores it as the form's url.
 * The state's value is reread on each access rather than cached.
 */
package rs.rallavio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import p1.x_2;

import u0.u0_2;

public final class FocusTextHandler implements Function1 {

    public final int kind;
    public final u0_2 state;

    public FocusTextHandler(u0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                p1.w_2 focusState = (p1.w_2) obj;
                Intrinsics.checkNotNullParameter(focusState, "focusState");
                UrlFormState value = (UrlFormState) this.state.getValue();
                x_2 focus = (x_2) focusState;
                boolean focused = focus.b();
                // isFocused mirrors the current focus, while wasFocused is set on the first gain
                // and never cleared here.
                value.isFocused.setValue(focused);
                if (focused) {
                    value.wasFocused.setValue(Boolean.TRUE);
                }
                // Losing focus after having had it sets showError, so a field that was never
                // focused shows no error. Example: focus in, then out, leaves isFocused false,
                // wasFocused true and showError true.
                if (!focus.b()) {
                    UrlFormState form = (UrlFormState) this.state.getValue();
                    if ((Boolean) form.wasFocused.getValue()) {
                        form.showError.setValue(Boolean.TRUE);
                    }
                }
                return Unit.INSTANCE;
            default:
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "it");
                UrlFormState form2 = (UrlFormState) this.state.getValue();
                form2.url.setValue(text);
                return Unit.INSTANCE;
        }
    }
}
