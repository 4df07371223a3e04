package rs.rallavio;

import u0.d1_2;

/**
 * Observable state for the URL field. The URL starts empty and every flag starts false.
 */
public final class UrlFormState {

    public final d1_2 url;
    public final d1_2 wasFocused;
    public final d1_2 isFocused;
    public final d1_2 showError;

    public UrlFormState() {
        UrlValidator validator = UrlValidator.INSTANCE;
        UrlErrorMessage errorMessage = UrlErrorMessage.INSTANCE;
        UrlValidator validator2 = UrlValidator.INSTANCE;
        UrlErrorMessage errorMessage2 = UrlErrorMessage.INSTANCE;
        this.url = u0.n_2.t("");
        Boolean bool = Boolean.FALSE;
        this.wasFocused = u0.n_2.t(bool);
        this.isFocused = u0.n_2.t(bool);
        this.showError = u0.n_2.t(bool);
    }
}
