/*
 * Paints the current bitmap field onto its surface, scaled to cover the whole view and centered.
 * The constructor registers the view for its own surface callbacks, and the created and changed
 * callbacks both call drawFrame. drawFrame returns early while the bitmap is null or the surface
 * is invalid. The surface is opaque and ordered on top, and the view takes neither focus nor
 * clicks.
 */
package rs.rallavio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Public and mutable; drawFrame copies it into a local once, so a single draw always uses one
     * bitmap.
     */
    public Bitmap bitmap;
    public final Paint paint;

    public BitmapSurfaceView(PlayerActivity activity) {
        super(activity);
        // Scaled frames are smoothed.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setFocusable(false);
        setClickable(false);
        getHolder().setFormat(PixelFormat.OPAQUE);
        setZOrderOnTop(true);
        getHolder().addCallback(this);
    }

    public final void drawFrame() {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null || !getHolder().getSurface().isValid()) {
            return;
        }
        // lockCanvas can return null, in which case there is nothing to unlock.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // Clears the previous frame; the cover scale normally hides it, except for any pixel
            // lost when the scaled size is truncated to int.
            canvas.drawColor(Color.BLACK);
            Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Scale to cover the whole view, keeping the bitmap centered.
            float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            // Example: a 320x240 bitmap in a 1080x1920 view gives scale max(3.375, 8.0) = 8 and
            // size 2560x1920, so left = (1080 - 2560) / 2 = -740 and top = 0, and both sides are
            // cropped equally.
            int scaledWidth = (int) (bitmap.getWidth() * scale);
            int scaledHeight = (int) (bitmap.getHeight() * scale);
            int left = (getWidth() - scaledWidth) / 2;
            int top = (getHeight() - scaledHeight) / 2;
            canvas.drawBitmap(bitmap, source, new Rect(left, top, scaledWidth + left, scaledHeight + top), this.paint);
        } finally {
            // Runs in finally, so the canvas is posted even if drawing throws.
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        drawFrame();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        drawFrame();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Nothing is released here; once the surface is gone, drawFrame's isValid check skips
        // drawing.
        Intrinsics.checkNotNullParameter(holder, "holder");
    }
}
