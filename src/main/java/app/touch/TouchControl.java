package app.touch;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One on-screen control of the gamepad overlay: a button, or the visual part of a d-pad (id
 * "__dpad_visual"). x and y are design dp; width and height are px.
 */
public final class TouchControl {

    public final String id;
    /** The single key of the layout entry; may be empty. */
    public final String key;
    /** The keys pressed while the control is held, in order. */
    public final List<String> keys;
    public final String label;
    public final Bitmap image;
    public final Bitmap pressedImage;
    /** Alpha mask of a d-pad texture, drawn as its shadow while pressed. */
    public final Bitmap shadowImage;
    public float x;
    public float y;
    public int width;
    public int height;
    public final boolean visible;
    /** The controls toggle: hides and shows the other controls. */
    public final boolean togglesControls;
    public float opacity;
    /** Colour name for controls drawn without an image. */
    public final String builtinColor;
    public final float textScale;
    public final boolean isDpad;

    /**
     * The call's form of a constructor with default arguments: a set bit i of defaults makes
     * parameter i take its default. Only shadowImage (bit 6, null) and builtinColor (bit 14,
     * "slate") have defaults; other bits are ignored.
     */
    public TouchControl(String id, String key, List<String> keys, String label, Bitmap image, Bitmap pressedImage,
                        Bitmap shadowImage, float x, float y, int width, int height, boolean visible,
                        boolean togglesControls, float opacity, String builtinColor, float textScale, int defaults) {
        this.id = id;
        this.key = key;
        this.keys = keys;
        this.label = label;
        this.image = image;
        this.pressedImage = pressedImage;
        this.shadowImage = (defaults & 64) != 0 ? null : shadowImage;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.visible = visible;
        this.togglesControls = togglesControls;
        this.opacity = opacity;
        this.builtinColor = (defaults & 16384) != 0 ? "slate" : builtinColor;
        this.textScale = textScale;
        // Every pad's visual button has this id; no other control does.
        this.isDpad = "__dpad_visual".equals(id);
    }
}
