package s0;

import app.touch.TouchOverlayView;

/**
 * Formats a key name for the test-mode hint: kind 1 for the d-pad's direction keys, kind 2 for a
 * button's keys. Both show TouchOverlayView.keyLabel of the name.
 */
public final class LabelFormatter implements z5.c_2 {

    public final int kind;
    public final TouchOverlayView view;

    public LabelFormatter(TouchOverlayView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object h(Object p0) {
        return TouchOverlayView.keyLabel((String) p0);
    }
}
