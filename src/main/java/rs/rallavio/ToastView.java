package rs.rallavio;

import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Non-interactive toast: black text on a white rounded background, centered near the bottom. It
 * starts GONE and hides through hideAction.
 */
public final class ToastView extends FrameLayout {

    public final FadeOutRunnable hideAction;
    public final TextView messageView;

    public ToastView(PlayerActivity activity) {
        super(activity);
        this.messageView = new TextView(activity);
        setClickable(false);
        setFocusable(false);
        this.messageView.setTextColor(-16777216);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
        this.messageView.setTextSize(2, 15.0f);
        this.messageView.setLineSpacing(0.0f, 1.25f);
        this.messageView.setGravity(17);
        this.messageView.setPadding(dpToPx(18), dpToPx(13), dpToPx(18), dpToPx(13));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dpToPx(14));
        gradientDrawable.setColor(-1);
        this.messageView.setBackground(gradientDrawable);
        this.messageView.setClickable(false);
        this.messageView.setFocusable(false);
        // -2 is WRAP_CONTENT. Gravity 81 is BOTTOM (80) plus CENTER_HORIZONTAL (1).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 81);
        layoutParams.bottomMargin = dpToPx(96);
        addView(this.messageView, layoutParams);
        setVisibility(8);
        this.hideAction = new FadeOutRunnable(this, 0);
    }

    public final int dpToPx(int dp) {
        // Truncates. At density 2.75, 18 dp gives 49.5, which becomes 49 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops the pending hide and the running fade so neither fires on a detached view.
        removeCallbacks(this.hideAction);
        animate().cancel();
        super.onDetachedFromWindow();
    }
}
