package app.touch;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The touch part of a d-pad: where it answers and which keys it presses. x and y are design dp;
 * width and height are px. keys holds up, left, down and right, in that order.
 */
public final class DpadControl {

    public float x;
    public float y;
    public int width;
    public int height;
    public final List<String> keys;
    public final boolean eightWay;
    /** The touch area's size relative to the drawn size, at least 1. */
    public float hitScale;
    public final boolean directionHighlight;
    public final float highlightOpacity;
    public final float highlightDistance;
    public final boolean joystick;
    public final boolean cross;
    public final float knobScale;
    public final float deadzone;
    public final Bitmap baseImage;
    public final Bitmap knobImage;

    public DpadControl(float x, float y, int width, int height, List<String> keys, boolean eightWay, float hitScale,
                       boolean directionHighlight, float highlightOpacity, float highlightDistance, boolean joystick,
                       boolean cross, float knobScale, float deadzone, Bitmap baseImage, Bitmap knobImage) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.keys = keys;
        this.eightWay = eightWay;
        this.hitScale = hitScale;
        this.directionHighlight = directionHighlight;
        this.highlightOpacity = highlightOpacity;
        this.highlightDistance = highlightDistance;
        this.joystick = joystick;
        this.cross = cross;
        this.knobScale = knobScale;
        this.deadzone = deadzone;
        this.baseImage = baseImage;
        this.knobImage = knobImage;
    }
}
