/*
 * Four observable holders created by u0.n_2.t: the url starts empty and every flag starts false.
 * FocusTextHandler and UrlSubmitAction read and update them.
 */
package rs.rallavio;

import u0.d1_2;

public final class UrlFormState {

    public final d1_2 url;
    public final d1_2 wasFocused;
    public final d1_2 isFocused;
    public final d1_2 showError;

    public UrlFormState() {
        this.url = u0.n_2.t("");
        this.wasFocused = u0.n_2.t(Boolean.FALSE);
        this.isFocused = u0.n_2.t(Boolean.FALSE);
        this.showError = u0.n_2.t(Boolean.FALSE);
    }
}
