package rs.rallavio;

import android.text.InputType;
import android.util.Patterns;
import android.view.inputmethod.EditorInfo;

/**
 * The URL field's rule and error text, and the keyboard options it shares.
 */
public final class UrlChecks {

    /** Keyboard options of the URL field: a URI keyboard with a "go" action. */
    public static final a3.h_2 shared = new a3.h_2(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, EditorInfo.IME_ACTION_GO);

    private UrlChecks() {
    }

    /** Whether the whole text is a web URL. */
    public static boolean isUrlValid(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /** The error shown under the field for the text. */
    public static String urlValidationError(String url) {
        return "Invalid url: ".concat(url);
    }
}
