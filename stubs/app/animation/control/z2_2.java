// Stand-in for Material's TextField: a real EditText showing the value, calling onValueChange on
// each edit and the modifier's focus callback on focus changes.
package app.animation.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

/**
 * Backs the text field with a real EditText, which is always single-line, unlike Material's
 * default.
 */
public final class z2_2 {

    private z2_2() {
    }

    public static void a(String value, Function1 onValueChange, k1.m_2 modifier, String hint, a3.h_2 options, u0.c0_2 composer, int flags) {
        EditText field = (EditText) composer.emit(EditText.class);
        Object[] callbacks = (Object[]) field.getTag();
        if (callbacks == null) {
            Object[] current = callbacks = new Object[2];
            field.setTag(current);
            field.setSingleLine();
            // Options are set only when the field is first made, so later ones are ignored.
            field.setInputType(options.inputType);
            field.setImeOptions(options.imeAction);
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((Function1) current[0]).invoke(s.toString());
                }
            });
            field.setOnFocusChangeListener((view, hasFocus) -> {
                if (current[1] != null) {
                    ((Function1) current[1]).invoke(hasFocus ? p1.x_2.FOCUSED : p1.x_2.UNFOCUSED);
                }
            });
        }
        callbacks[0] = onValueChange;
        callbacks[1] = modifier.onFocusChanged;
        field.setHint(hint);
        if (!value.contentEquals(field.getText())) {
            field.setText(value);
            field.setSelection(value.length());
        }
        modifier.applyTo(field);
    }
}
