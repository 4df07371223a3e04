/*
 * A frame layout holding one centered message with a white rounded background, placed near the
 * bottom and hidden at creation. It keeps a FadeOutRunnable of kind 0 as its hide action.
 * Detaching from the window removes any posted copy of that action and cancels running animations
 * before the superclass detach.
 */
package rs.rallavio;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ToastView extends FrameLayout {

    public final FadeOutRunnable hideAction;
    public final TextView messageView;

    public ToastView(PlayerActivity activity) {
        super(activity);
        this.messageView = new TextView(activity);
        setClickable(false);
        setFocusable(false);
        this.messageView.setTextColor(Color.BLACK);
        // Scaled pixels, so the size follows the user's font scale.
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        // Line spacing uses a 1.25 multiplier with no extra pixels.
        this.messageView.setLineSpacing(0.0f, 1.25f);
        this.messageView.setGravity(Gravity.CENTER);
        this.messageView.setPadding(dpToPx(18), dpToPx(13), dpToPx(18), dpToPx(13));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dpToPx(14));
        gradientDrawable.setColor(Color.WHITE);
        this.messageView.setBackground(gradientDrawable);
        this.messageView.setClickable(false);
        this.messageView.setFocusable(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Example: at density 2.0 the message sits 192 px above the bottom, with 36 by 26 px
        // padding and a 28 px corner radius.
        layoutParams.bottomMargin = dpToPx(96);
        addView(this.messageView, layoutParams);
        setVisibility(GONE);
        this.hideAction = new FadeOutRunnable(this, 0);
    }

    public final int dpToPx(int dp) {
        // The cast truncates toward zero: 13 dp at density 1.5 is 19.5, which gives 19 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops a pending hide, or an animation's end action, from running after the view leaves
        // the window.
        removeCallbacks(this.hideAction);
        animate().cancel();
        super.onDetachedFromWindow();
    }
}
