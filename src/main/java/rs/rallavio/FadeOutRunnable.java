package rs.rallavio;

import android.view.View;

public final class FadeOutRunnable implements Runnable {

    public final int kind;
    public final ToastView view;

    public FadeOutRunnable(ToastView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    /**
     * Kind 0 fades to alpha 0 over 220 ms, then runs kind 1, which sets GONE. Alpha is left at
     * 0.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.view.animate().alpha(0.0f).setDuration(220L).withEndAction(new FadeOutRunnable(this.view, 1)).start();
                return;
            default:
                this.view.setVisibility(View.GONE);
                return;
        }
    }
}
