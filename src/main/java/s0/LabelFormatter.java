package s0;

import app.touch.TouchOverlayView;

import kotlin.jvm.functions.Function1;

/**
 * Formats a key name for the test-mode hint: kind 1 for the d-pad's direction keys, kind 2 for a
 * button's keys. Both show TouchOverlayView.keyLabel of the name.
 */
public final class LabelFormatter implements Function1 {

    public final int kind;
    public final TouchOverlayView view;

    public LabelFormatter(TouchOverlayView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object p0) {
        return TouchOverlayView.keyLabel((String) p0);
    }
}
