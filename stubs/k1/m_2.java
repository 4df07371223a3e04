// Stand-in for Compose's Modifier: the few layout and look settings this app's modifiers make,
// applied to the view that a composable emits.
package k1;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class m_2 {

    /** The empty modifier. */
    public static final m_2 a = new m_2();

    private float padH;
    private float padV;
    private float height = -1;
    private boolean fillWidth;
    private int background;
    /** The focus callback (onFocusChanged), or null. */
    public Function1 onFocusChanged;

    private m_2 copy() {
        m_2 m = new m_2();
        m.padH = padH;
        m.padV = padV;
        m.height = height;
        m.fillWidth = fillWidth;
        m.background = background;
        m.onFocusChanged = onFocusChanged;
        return m;
    }

    /** This modifier followed by the other (then). */
    public m_2 c(m_2 other) {
        m_2 m = copy();
        m.padH += other.padH;
        m.padV += other.padV;
        m.height = other.height >= 0 ? other.height : height;
        m.fillWidth |= other.fillWidth;
        m.background = other.background != 0 ? other.background : background;
        m.onFocusChanged = other.onFocusChanged != null ? other.onFocusChanged : onFocusChanged;
        return m;
    }

    public m_2 padding(float horizontalDp, float verticalDp) {
        m_2 m = copy();
        m.padH += horizontalDp;
        m.padV += verticalDp;
        return m;
    }

    public m_2 height(float dp) {
        m_2 m = copy();
        m.height = dp;
        return m;
    }

    public m_2 fillMaxWidth() {
        m_2 m = copy();
        m.fillWidth = true;
        return m;
    }

    public m_2 background(int argb) {
        m_2 m = copy();
        m.background = argb;
        return m;
    }

    public m_2 onFocusChanged(Function1 callback) {
        m_2 m = copy();
        m.onFocusChanged = callback;
        return m;
    }

    /** Applies the settings to the view (its parent must have given it layout params). */
    public void applyTo(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int h = Math.round(padH * density);
            int v = Math.round(padV * density);
            ((ViewGroup.MarginLayoutParams) params).setMargins(h, v, h, v);
        }
        if (fillWidth) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (height >= 0) {
            params.height = Math.max(1, Math.round(height * density));
        }
        view.setLayoutParams(params);
        if (background != 0) {
            view.setBackgroundColor(background);
        }
    }
}
