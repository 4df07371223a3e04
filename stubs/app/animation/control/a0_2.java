// Stand-in for Material's Button and OutlinedButton: a real Button whose label is what the content shows.
package app.animation.control;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Emits a real Button whose Text content sets its label, where Material lays its content out in a
 * Row.
 */
public final class a0_2 {

    static final int PRIMARY = 0xFF6750A4;

    private a0_2() {
    }

    /** A filled button. */
    public static void a(Function0 onClick, k1.m_2 modifier, Function3 content, u0.c0_2 composer, int flags) {
        button(false, onClick, modifier, content, composer);
    }

    /** An outlined button. */
    public static void b(Function0 onClick, k1.m_2 modifier, Function3 content, u0.c0_2 composer, int flags) {
        button(true, onClick, modifier, content, composer);
    }

    private static void button(boolean outlined, Function0 onClick, k1.m_2 modifier, Function3 content, u0.c0_2 composer) {
        Button button = (Button) composer.emit(Button.class);
        float density = button.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(20 * density);
        // Fixed colours, where Material's buttons take them from the theme.
        shape.setColor(outlined ? 0 : PRIMARY);
        if (outlined) {
            shape.setStroke(Math.round(density), 0xFF79747E);
        }
        button.setBackground(shape);
        button.setTextColor(outlined ? PRIMARY : 0xFFFFFFFF);
        button.setAllCaps(false);
        if (button.getTag() == null) {
            button.setOnClickListener(view -> ((Function0) view.getTag()).invoke());
        }
        button.setTag(onClick);
        composer.label = button;
        try {
            content.invoke(new a0.e1_2(), composer, 0);
        } finally {
            composer.label = null;
        }
        modifier.applyTo(button);
    }
}
