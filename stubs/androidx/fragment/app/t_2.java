// Stand-in for a Runnable lambda of the app's code, merged into Fragment's package: kind 7 redraws the gamepad overlay.
package androidx.fragment.app;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import app.touch.TouchControl;
import app.touch.TouchOverlayView;

public final class t_2 implements Runnable {

    public final int kind;
    public final Object captured;

    public t_2(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * Kind 7: locks the overlay's canvas, draws it and posts it. While a toast shows, a redraw is
     * due when it ends.
     */
    @Override
    public void run() {
        TouchOverlayView view = (TouchOverlayView) captured;
        SurfaceHolder holder = view.getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            draw(canvas);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
        long toastLeft = view.toastUntil - SystemClock.uptimeMillis();
        if (toastLeft > 0) {
            view.mainHandler.postDelayed(this, toastLeft);
        }
    }

    /**
     * Clears the canvas and, while the overlay shows, draws the controls (outside edit mode only
     * the controls toggle while controls are off; pressed ones shrunk to 92%), the edit-mode
     * overlay and the FPS counter.
     */
    public void draw(Canvas canvas) {
        TouchOverlayView view = (TouchOverlayView) captured;
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (!view.overlayVisible) {
            return;
        }
        for (TouchControl b : view.buttons) {
            if (view.touchEnabled || view.editMode || b.togglesControls) {
                boolean pressed = view.pressedAt.containsKey(b.id);
                view.drawButton(canvas, b, pressed, pressed ? 0.92f : 1f);
            }
        }
        if (view.editMode) {
            view.drawOverlay(canvas);
        }
        if (view.showFps) {
            view.drawFps(canvas);
        }
    }
}
