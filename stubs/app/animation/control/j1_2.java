// Stand-in for Material's Text: a TextView (or the label of the Button it is the content of).
package app.animation.control;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public final class j1_2 {

    private j1_2() {
    }

    /**
     * Shows the text. color is a Compose colour (ARGB in the upper 32 bits; 0 keeps the default);
     * a null style keeps the default. The other arguments keep their defaults.
     */
    public static void b(String text, k1.m_2 modifier, long color, long fontSize, long letterSpacing, Object fontWeight, long lineHeight, int textAlign, boolean softWrap, int maxLines, int minLines, n1_2 style, u0.c0_2 composer, int changed, int changed1, int defaults) {
        TextView view = composer.label != null ? composer.label : (TextView) composer.emit(TextView.class);
        if (!text.contentEquals(view.getText())) {
            view.setText(text);
        }
        if (color != 0) {
            view.setTextColor((int) (color >>> 32));
        }
        if (style != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.sizeSp);
            view.setTypeface(style.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (modifier != null) {
            modifier.applyTo(view);
        }
    }
}
