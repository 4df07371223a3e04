/*
 * Draws virtual buttons and direction pads over other content and turns touches on them into held
 * keys, with an edit mode for arranging them and a test mode that only reports mappings.
 * loadLayout fills the parallel lists buttons and dpads from JSON and reapplies a saved layout;
 * positions stay in layout dp and sizes in pixels, mapped to the surface by toScreenX and
 * toScreenY. In play mode onTouchEvent tracks each pointer in pointerButtons, pointerDpads and
 * pointerKeys, and presses go through setKeyHeld, which counts holds and posts tasks to a
 * background thread only on a key's first hold and last release. Drawing reads pressedAt,
 * directionSets and dpadVectors, and requestRedraw coalesces repaints.
 */
package app.touch;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.t_2;
import androidx.lifecycle.k0_2;

import i1.c0_2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import n5.x_2;
import n5.y_2;

import org.json.JSONArray;
import org.json.JSONObject;

import rs.rallavio.ActivityContent;
import rs.rallavio.OverlayHost;
import rs.rallavio.PlayerActivity;

import s0.LabelFormatter;

/**
 * 透明触控悬浮层：绘制虚拟按钮与方向键并把触控转换为按键。
 * - 编辑模式：拖动移动、角点缩放、透明度滑块、方向键触摸范围调整，顶部菜单保存/还原布局。
 * - 测试模式：触摸控件时显示其按键映射。
 */
public final class TouchOverlayView extends SurfaceView implements SurfaceHolder.Callback {

    /** 布局基准画布尺寸。 */
    private static final float LOGICAL_W = 2160f;
    /**
     * The canvas size only matters for layouts whose "version" field is 2 or more, where x, y,
     * width and height are fractions of this canvas; the constructor fits the canvas to the
     * display to get scale and the letterbox offsets.
     */
    private static final float LOGICAL_H = 972f;

    /**
     * Only its dismiss() is used here, called from menu item 15 in edit mode.
     */
    public final OverlayHost host;
    public final ActivityContent player;
    /**
     * Pixels per dp from the display metrics; dp() multiplies by it, and the drag code divides
     * pixel deltas by it to get back to layout dp.
     */
    public final float density;

    /**
     * Display size in dp at construction. It is the basis for percentage sizes in parseDimension
     * and the frame whose centre toScreenX and toScreenY scale around, so it must not change once
     * a layout is loaded.
     */
    public final float widthDp;
    public final float heightDp;
    /** 屏幕短边（dp），用于 vmin 单位。 */
    public final float minSideDp;
    /** 基准画布缩放到屏幕后的系数与居中偏移（dp）。 */
    public final float scale;
    /**
     * Worked example for a 900x400 dp display: 900/2160 is 0.4167 and 400/972 is 0.4115, so scale
     * is 0.4115, the canvas is about 888.9 dp wide, letterboxX is (900-888.9)/2, about 5.6 dp, and
     * letterboxY is 0.
     */
    public final float letterboxX;
    public final float letterboxY;

    /**
     * Every drawable control, including one entry per direction pad made alongside its
     * DpadControl. Fields x and y are in layout dp while width and height are in pixels, which is
     * why hit tests multiply only the size by scaleFactor.
     */
    public final ArrayList<TouchControl> buttons = new ArrayList<>();
    /**
     * Filled in the same pass as the pad entries in buttons, with the same x, y and pixel size,
     * and used to route pad touches in play mode.
     */
    public final ArrayList<DpadControl> dpads = new ArrayList<>();

    /** 按下的控件 → 按下时刻；松开的控件 → 松开时刻。 */
    public final LinkedHashMap<String, Long> pressedAt = new LinkedHashMap<>();
    public final LinkedHashMap<String, Long> releasedAt = new LinkedHashMap<>();
    /** 方向键当前按下的键集合，用于绘制方向高亮。 */
    public final LinkedHashMap<String, Set> directionSets = new LinkedHashMap<>();
    /** 每个触点当前按住的按钮。 */
    public final LinkedHashMap<Integer, TouchControl> pointerButtons = new LinkedHashMap<>();
    /** 每个触点当前正在维持按下的键集合。 */
    public final LinkedHashMap<Integer, Set<String>> pointerKeys = new LinkedHashMap<>();
    /** 每个触点正在拖动的方向键（按住后，后续移动都留在同一方向键内判定）。 */
    public final LinkedHashMap<Integer, DpadControl> pointerDpads = new LinkedHashMap<>();
    /** 按键引用计数：多个触点按住同一键时，只在第一次按下和最后一次松开时发送事件。 */
    public final LinkedHashMap<String, Integer> keyHoldCounts = new LinkedHashMap<>();

    /** 控件总开关，由 toggleControls 按钮切换；关闭时只响应该按钮。 */
    public boolean touchEnabled = true;
    /** 悬浮层是否显示；隐藏时不处理触控。 */
    public boolean overlayVisible;

    /**
     * One Paint shared by all draw routines; each sets the style, colour, alpha, filter or text
     * settings it needs and resets several of them before returning, so new drawing code should do
     * the same to keep state from leaking into the next draw.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle reused on every draw to avoid allocation; drawButton fills it with the
     * control bounds after pressScale, so its contents do not survive between calls.
     */
    public final RectF tmpRect = new RectF();
    /**
     * Overwritten by setPolyToPoly on each drawWarped call.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Reused for direction wedges, cross arrows and the test-mode sector; every use starts with
     * reset().
     */
    public final Path wedgePath = new Path();
    /**
     * Holds the circle that clips stick base and knob images so square bitmaps show as discs.
     */
    public final Path clipPath = new Path();
    /** 摇杆手柄偏移（-1~1）。 */
    public final LinkedHashMap<String, float[]> dpadVectors = new LinkedHashMap<>();
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; requestRedraw posts nothing while it
     * is false.
     */
    public boolean surfaceReady;
    /**
     * Ratio between the current surface and the display size in dp, capped at 1 by surfaceChanged;
     * with offsetX and offsetY it maps layout dp to surface pixels.
     */
    public float scaleFactor = 1f;
    public float offsetX;
    public float offsetY;

    /**
     * Main-thread handler for coalesced repaints and for the delayed task posted when a test-mode
     * touch ends.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Key tasks from setKeyHeld run on this single background looper, so they run in the order
     * they were posted; it is started in the constructor and quit in onDetachedFromWindow.
     */
    public final HandlerThread dispatchThread = new HandlerThread("gamepad-dispatch");
    public final Handler dispatchHandler;

    /**
     * The JSON last passed to loadLayout, kept so menu item 11 can rebuild the controls from it
     * after dropping the saved layout.
     */
    public JSONObject layoutJson;
    /**
     * While true, onTouchEvent edits the layout and touches hold no keys; menu item 12 clears it.
     */
    public boolean editMode;
    /**
     * Id of the control being edited; drags, sliders and handles look the control up by this id,
     * and null means nothing is selected.
     */
    public String selectedKey;
    /** 0 无，1 移动，2 缩放，3 触摸范围，4 透明度滑块，5 触摸范围滑块。 */
    public int dragMode;
    /**
     * Pointer that started the current edit gesture; MOVE events are read at this pointer's index
     * and ignored once it is gone.
     */
    public int primaryPointer = -1;
    /**
     * Touch position in pixels when the drag began; move deltas are measured from here.
     */
    public float dragStartX;
    public float dragStartY;
    /**
     * Control position in layout dp captured by beginDrag, so each MOVE recomputes from the start
     * instead of adding up small steps.
     */
    public float startX;
    public float startY;
    /**
     * Control size in pixels at drag start; the resize multiplies these, not the current size.
     */
    public int startW;
    public int startH;
    /**
     * Distance in pixels from the control centre to the touch when a resize began, floored at 1 so
     * the resize factor never divides by zero.
     */
    public float dragRadius = 1f;
    /**
     * While true the rest of an edit-mode gesture is swallowed; onTouchEvent clears it on UP or
     * CANCEL.
     */
    public boolean suppressTouch;
    public String toastText = "";
    /**
     * Uptime in milliseconds until which drawOverlay shows toastText; save and restore set it 1600
     * ms ahead.
     */
    public long toastUntil;
    /**
     * Only acts together with editMode: touches outside the menu then update the hint and never
     * move or press controls.
     */
    public boolean testMode;
    public String activeKey; // 测试模式下当前命中的控件
    /**
     * Sector from updateTestHint, 0 pointing right and counting clockwise in steps of sectorAngle
     * degrees, or -1 when no pad is touched; drawOverlay shades the wedge only for 0 or more.
     */
    public int activeDirection = -1;
    /**
     * Degrees per pad sector used by the test-mode wedge: 45 for 8-way pads, 90 for 4-way.
     */
    public float sectorAngle = 45f;
    public int testPointer = -1; // 测试模式中的主触点
    /**
     * Text of the hint box, drawn while activeKey is set or until hintUntil.
     */
    public String hintText = "";
    /**
     * Uptime limit for showing the hint after the touch ends; 0 limits it to the time a control is
     * being touched.
     */
    public long hintUntil;
    public final RectF tmpRect2 = new RectF();
    /**
     * Created on first access, which already happens in the constructor when show_fps is read;
     * getPrefs casts the value.
     */
    public final Lazy prefs;
    /**
     * Persisted under show_fps by menu item 13; setFps only repaints while it is set.
     */
    public boolean showFps;
    /**
     * Last rate passed to setFps, shown by drawFps with no decimals.
     */
    public float fps;
    /**
     * The runnable requestRedraw posts; it is removed before each post so at most one repaint
     * waits in the queue.
     */
    public final t_2 redrawTask;
    /**
     * Pointers that went down on a key button; only these may slide from button to button during
     * MOVE, while pointers that started on a pad are steered through pointerDpads instead.
     */
    public final LinkedHashSet<Integer> heldPointers = new LinkedHashSet<>();
    /** 缩放后位图缓存：键 → (尺寸, 位图)。 */
    public final HashMap<String, Pair> bitmapCache = new HashMap<>();

    /**
     * Sizes come from the display metrics once, so widthDp, heightDp, scale and the letterbox stay
     * fixed for the life of the view while scaleFactor follows the surface. The surface is
     * translucent and placed on top in z-order so the controls draw over other content, and the
     * view takes no focus.
     */
    public TouchOverlayView(PlayerActivity activity, OverlayHost host, ActivityContent player) {
        super(activity);
        this.host = host;
        this.player = player;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.widthDp = activity.getResources().getDisplayMetrics().widthPixels / density;
        this.heightDp = activity.getResources().getDisplayMetrics().heightPixels / density;
        this.minSideDp = Math.min(widthDp, heightDp);
        this.scale = Math.min(widthDp / LOGICAL_W, heightDp / LOGICAL_H);
        this.letterboxX = (widthDp - LOGICAL_W * scale) / 2f;
        this.letterboxY = (heightDp - scale * LOGICAL_H) / 2f;
        // The thread has to be started before getLooper is asked for, or there is no looper to
        // build dispatchHandler on.
        dispatchThread.start();
        this.dispatchHandler = new Handler(dispatchThread.getLooper());
        this.prefs = LazyKt.lazy(new k0_2(24, activity));
        this.showFps = getPrefs().getBoolean("show_fps", false);
        this.redrawTask = new t_2(7, this);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setZOrderMediaOverlay(true);
        setZOrderOnTop(true);
    }

    /**
     * Reads one pad key name from either an object keyed by direction name or an array indexed by
     * position. loadLayout fetches the same "keys" field as both, so at most one is non-null. A
     * missing name, a short array, or neither source gives defaultValue. Example: keys
     * ["i","j","k","l"] with index 1 gives "j".
     */
    public static final String readString(JSONObject keysObj, JSONArray keysArr, int index, String name, String defaultValue) {
        if (keysObj != null) {
            String value = keysObj.optString(name, defaultValue);
            if (value != null) {
                return value;
            }
        }
        String value;
        if (keysArr != null) {
            value = keysArr.optString(index, defaultValue);
        } else {
            value = null;
        }
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Chooses a built-in button colour by name, the lighter variant when pressed; any other name,
     * including the "slate" that loadLayout uses as default, gets the last pair.
     */
    public static int colorFor(String name, boolean pressed) {
        switch (name) {
            case "purple":
                return pressed ? Color.rgb(159, 111, 240) : Color.rgb(123, 75, 209);
            case "red":
                return pressed ? Color.rgb(239, 91, 91) : Color.rgb(196, 61, 61);
            case "blue":
                return pressed ? Color.rgb(77, 147, 255) : Color.rgb(47, 111, 228);
            case "amber":
                return pressed ? Color.rgb(240, 178, 60) : Color.rgb(192, 138, 30);
            case "green":
                return pressed ? Color.rgb(69, 200, 124) : Color.rgb(46, 158, 91);
            default:
                break;
        }
        return pressed ? Color.rgb(75, 98, 128) : Color.rgb(46, 58, 77);
    }

    /**
     * Turns a key name into hint text: a single space becomes "Space", any one-character name is
     * upper-cased with the root locale, and longer names such as "Enter" stay as given.
     */
    public static String keyLabel(String str) {
        if (" ".equals(str)) {
            return "Space";
        }
        if (str.length() == 1) {
            str = str.toUpperCase(Locale.ROOT);
        }
        return str;
    }

    /**
     * The first call creates the preferences through the lazy holder.
     */
    private final SharedPreferences getPrefs() {
        return (SharedPreferences) prefs.getValue();
    }

    /**
     * Fills a triangle pointing along (dirX, dirY) inside the ellipse with radii radiusW and
     * radiusH: the tip lies at distance+length and the base at distance, as fractions of the
     * radii, and the base half-width is length times the cross radius. Example: direction (1,0),
     * distance 0.27, length 0.1, radii 100 and 80 around (0,0) give a tip at (37,0) and a base
     * from (27,-8) to (27,8). The direction length is floored at 0.0001 so a zero vector cannot
     * divide by zero.
     */
    public static final void drawWedge(float centerX, float radiusW, float centerY, float radiusH, Path path,
                                       TouchOverlayView view, Canvas canvas, float dirX, float dirY,
                                       float distance, float length, int alpha) {
        Paint paint = view.paint;
        float len = (float) Math.sqrt(dirY * dirY + dirX * dirX);
        if (len < 0.0001f) len = 0.0001f;
        float nx = dirX / len;
        float ny = dirY / len;
        float scaledX = nx * radiusW;
        float reach = distance + length;
        float tipX = scaledX * reach + centerX;
        float scaledY = ny * radiusH;
        float tipY = reach * scaledY + centerY;
        float baseX = scaledX * distance + centerX;
        float baseY = scaledY * distance + centerY;

        path.reset();
        path.moveTo(tipX, tipY);
        // Axis-aligned directions use the plain half-width; the general branch turns the direction
        // a quarter turn and scales each part by its own radius so diagonal wedges follow the
        // ellipse.
        if (ny == 0f) {
            float halfWidth = radiusH * length;
            path.lineTo(baseX, baseY - halfWidth);
            path.lineTo(baseX, baseY + halfWidth);
        } else if (nx == 0f) {
            float halfWidth = radiusW * length;
            path.lineTo(baseX - halfWidth, baseY);
            path.lineTo(baseX + halfWidth, baseY);
        } else {
            float perpX = -ny * radiusW * length;
            float perpY = nx * radiusH * length;
            path.lineTo(baseX + perpX, baseY + perpY);
            path.lineTo(baseX - perpX, baseY - perpY);
        }
        path.close();

        paint.setColor(Color.argb(alpha, 110, 205, 255));
        canvas.drawPath(path, paint);
    }

    /**
     * Draws two wedges in whatever direction is given: a faint one at a third of the alpha
     * starting 0.07 nearer the centre and 0.17 long, then the main one 0.1 long at
     * highlightDistance clamped to 0.1..0.85. With the default 0.27 the faint wedge spans
     * 0.20..0.37 and the main one 0.27..0.37, so their tips meet; at 0.1 the faint start is
     * floored at 0.04, spanning 0.04..0.21.
     */
    public static final void drawDiagonalWedges(DpadControl dpad, int alpha, float centerX, float radiusW,
                                                float centerY, float radiusH, Path path, TouchOverlayView view,
                                                Canvas canvas, float dirX, float dirY) {
        float distance = RangesKt.coerceIn(dpad.highlightDistance, 0.1f, 0.85f);
        float inner = distance - 0.07f;
        drawWedge(centerX, radiusW, centerY, radiusH, path, view, canvas, dirX, dirY,
                inner < 0.04f ? 0.04f : inner, 0.17f, alpha / 3);
        drawWedge(centerX, radiusW, centerY, radiusH, path, view, canvas, dirX, dirY, distance, 0.1f, alpha);
    }

    /**
     * Releases every pointer's hold: buttons through setButtonPressed, then pads through
     * releasePointer. Pad pointer ids are copied to a list first because releasePointer removes
     * entries from pointerDpads while the loop runs, which would break iteration over the live key
     * set.
     */
    public final void clearAll() {
        for (Map.Entry<Integer, TouchControl> entry : pointerButtons.entrySet()) {
            setButtonPressed(entry.getValue(), false);
        }
        pointerButtons.clear();
        heldPointers.clear();
        Iterator iterator = CollectionsKt.toList(pointerDpads.keySet()).iterator();
        while (iterator.hasNext()) {
            releasePointer(((Number) iterator.next()).intValue());
        }
    }

    /**
     * Ends one pointer's pad hold: each of its keys loses one count in setKeyHeld, the knob vector
     * is removed only when no other pointer still drags the same pad, and refreshDpadKeys rebuilds
     * the highlighted directions from the pointers that remain. A pointer with no pad entry only
     * has its keys released and a repaint requested.
     */
    public final void releasePointer(int pointerId) {
        DpadControl dpad = pointerDpads.remove(pointerId);
        Set<String> keys = pointerKeys.remove(pointerId);
        if (keys != null) {
            for (String key : keys) {
                setKeyHeld(key, false);
            }
        }
        if (dpad != null) {
            // 仍有其他触点按住同一方向键时保留摇杆位置
            boolean stillActive = false;
            for (DpadControl d : pointerDpads.values()) {
                if (d == dpad) {
                    stillActive = true;
                    break;
                }
            }
            if (!stillActive) {
                dpadVectors.remove("__dpad_visual");
            }
            refreshDpadKeys(dpad);
        }
        requestRedraw();
    }

    /**
     * Removing the pending runnable before posting collapses many requests within one frame into a
     * single repaint; without a ready surface the request is dropped, and surfaceCreated asks
     * again.
     */
    public final void requestRedraw() {
        if (surfaceReady) {
            mainHandler.removeCallbacks(redrawTask);
            mainHandler.post(redrawTask);
        }
    }

    /**
     * Returns bitmap scaled to the whole-pixel size of rect, reusing the cached copy for cacheKey
     * only when that size matches exactly; otherwise it scales again and replaces the entry. Each
     * side is floored at 1 pixel because createScaledBitmap rejects zero. Callers need a distinct
     * key per image and state, since one key holds one bitmap.
     */
    public final Bitmap scaledBitmap(String cacheKey, Bitmap bitmap, RectF rect) {
        int width = (int) rect.width();
        if (width < 1) {
            width = 1;
        }
        int height = (int) rect.height();
        if (height < 1) {
            height = 1;
        }
        Pair cached = bitmapCache.get(cacheKey);
        if (cached != null) {
            int[] size = (int[]) cached.getFirst();
            if (size[0] == width && size[1] == height) {
                return (Bitmap) cached.getSecond();
            }
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        bitmapCache.put(cacheKey, new Pair(new int[]{width, height}, scaled));
        return scaled;
    }

    /**
     * Counts holds per key so several pointers or controls can hold the same key. A hold raises
     * the count and posts a task with code 1 only on the step from 0 to 1; a release lowers it and
     * posts a task with code 2 only on the step from 1 to 0. Releasing a key with no count posts
     * nothing. Example: two fingers on buttons both mapping "w" give counts 1 then 2; lifting one
     * leaves 1 with no task, lifting the other posts code 2.
     */
    public final void setKeyHeld(String key, boolean held) {
        LinkedHashMap<String, Integer> map = keyHoldCounts;
        Integer currentCount = map.get(key);
        int count = currentCount != null ? currentCount.intValue() : 0;
        Handler targetHandler = dispatchHandler;

        // Tasks go to the dispatch thread, so touch handling on the main thread does not run them
        // inline and they keep the order of these calls.
        if (held) {
            map.put(key, count + 1);
            if (count == 0) {
                targetHandler.post(new OverlayTask(this, key, 1));
            }
        } else {
            if (count > 1) {
                map.put(key, count - 1);
                return;
            }
            map.remove(key);
            if (count == 1) {
                targetHandler.post(new OverlayTask(this, key, 2));
            }
        }
    }

    /**
     * Presses or releases every key mapped to a control and stamps the time in pressedAt or
     * releasedAt. Release steps through the keys with previous() while press goes forward with the
     * plain iterator. A repaint is requested only when the pressed state flips, so a second press
     * of a held button only changes key counts.
     */
    public final void setButtonPressed(TouchControl control, boolean pressed) {
        String controlId = control.id;
        List<String> keys = control.keys;
        boolean wasPressed = pressedAt.containsKey(controlId);

        if (!pressed) {
            pressedAt.remove(controlId);
            Iterator iterator = new y_2(keys).iterator();
            while (true) {
                ListIterator it = (ListIterator) ((c0_2) iterator).e;
                if (!it.hasPrevious()) break;
                setKeyHeld((String) it.previous(), false);
            }
            releasedAt.put(controlId, SystemClock.uptimeMillis());
        } else {
            pressedAt.put(controlId, SystemClock.uptimeMillis());
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                setKeyHeld((String) iterator.next(), true);
            }
        }

        if (wasPressed != pressed) {
            requestRedraw();
        }
    }

    /**
     * Copies position and size from the button with this id onto a pad after a move, a resize or a
     * saved-layout load, so the pad's touch area follows the drawn control; it does nothing when
     * no button has the id.
     */
    public final void syncDpadToButton(String keyName) {
        TouchControl matchedButton = null;
        for (TouchControl btn : buttons) {
            if (btn.id.equals(keyName)) {
                matchedButton = btn;
                break;
            }
        }
        if (matchedButton == null) return;

        DpadControl targetDpad = null;
        for (DpadControl d : dpads) {
            if ("__dpad_visual".equals(keyName)) {
                targetDpad = d;
                break;
            }
        }

        if (targetDpad != null) {
            targetDpad.x = matchedButton.x;
            targetDpad.y = matchedButton.y;
            targetDpad.width = matchedButton.width;
            targetDpad.height = matchedButton.height;
        }
    }

    /**
     * Lays out the edit menu as six (id, bounds, label) triples, rebuilt on every draw and hit
     * test so labels follow showFps and testMode. Width is the share of the view width minus
     * margins and five gaps, capped at 62 dp, floored at 40 dp, and the row is centred. Example at
     * 1080 px and density 3: available 1020, gaps 90, (1020-90)/6 is 155, under the 186 cap, so
     * the row is 1020 wide from x 30. Row order of ids is 10, 11, 15, 13, 14, 12.
     */
    public final List buildMenuButtons() {
        float height = dp(38);
        float spacing = dp(6);
        float availableWidth = (float) (getWidth() > 0 ? getWidth() : dp(360f)) - dp(20f);
        float maxWidth = dp(62);
        float gaps = 5f * spacing;
        float buttonWidth = Math.min(maxWidth, (availableWidth - gaps) / 6f);
        float minWidth = dp(40f);
        if (buttonWidth < minWidth) {
            buttonWidth = minWidth;
        }
        float totalWidth = 6f * buttonWidth + gaps;
        float startX = (getWidth() - totalWidth) / 2f;
        float top = dp(16);
        float firstRight = startX + buttonWidth;
        float bottom = height + top;

        RectF saveRect = new RectF(startX, top, firstRight, bottom);
        Triple saveItem = new Triple(10, saveRect, "\u4fdd\u5b58");

        RectF restoreRect = new RectF(firstRight + spacing, top, buttonWidth * 2f + startX + spacing, bottom);
        Triple restoreItem = new Triple(11, restoreRect, "\u8fd8\u539f");

        float step = spacing + buttonWidth;
        float logLeft = 2f * step + startX;
        RectF logRect = new RectF(logLeft, top, logLeft + buttonWidth, bottom);
        Triple logItem = new Triple(15, logRect, "\u65e5\u5fd7");

        float fpsLeft = 3f * step + startX;
        RectF fpsRect = new RectF(fpsLeft, top, fpsLeft + buttonWidth, bottom);
        String fpsLabel = showFps
                ? "\u5e27\u6570:\u5f00"
                : "\u5e27\u6570:\u5173";
        Triple fpsItem = new Triple(13, fpsRect, fpsLabel);

        float testLeft = 4f * step + startX;
        RectF testRect = new RectF(testLeft, top, testLeft + buttonWidth, bottom);
        String testLabel = testMode ? "\u6d4b\u8bd5:\u5f00" : "\u6d4b\u8bd5:\u5173";
        Triple testItem = new Triple(14, testRect, testLabel);

        float doneLeft = step * 5f + startX;
        RectF doneRect = new RectF(doneLeft, top, buttonWidth + doneLeft, bottom);

        Triple[] menuItems = {saveItem, restoreItem, logItem, fpsItem, testItem, new Triple(12, doneRect, "\u5b8c\u6210")};
        return ArraysKt.asList(menuItems);
    }

    /**
     * Turns one pointer's position on a pad into the set of direction keys it should hold, then
     * applies only the differences through setKeyHeld. The offset from the pad centre is divided
     * by the half sizes and clamped per axis to -1..1; below the dead zone no key is held,
     * otherwise the screen angle from atan2 (0 right, 90 down, since y grows downward) is rounded
     * to 45 or 90 degree sectors. Keys are ordered up, left, down, right.
     */
    public final void updateDpadPointer(int pointer, DpadControl dpad, float cx, float cy) {
        Set<String> previous = pointerKeys.get(pointer);
        if (previous == null) previous = new LinkedHashSet<>();

        boolean isFreeStick = dpad.joystick;
        float deadzone = dpad.deadzone;
        boolean dpadEightWay = dpad.eightWay;
        List<String> keys = dpad.keys;

        float sx = toScreenX(dpad.x);
        float sy = toScreenY(dpad.y);
        float halfW = dpad.width * scaleFactor / 2f;
        float halfH = dpad.height * scaleFactor / 2f;
        float dx = cx - (sx + halfW);
        float clampedDx = RangesKt.coerceIn(dx / halfW, -1f, 1f);
        float dy = cy - (sy + halfH);
        float clampedDy = RangesKt.coerceIn(dy / halfH, -1f, 1f);
        LinkedHashSet<String> next = new LinkedHashSet<>();

        float magnitude = (float) Math.sqrt(clampedDy * clampedDy + clampedDx * clampedDx);
        boolean wasEmpty = previous.isEmpty();
        // Dead zone with hysteresis: a stick uses its configured value, shrunk to 80% once a
        // direction is held, so holding continues to a smaller offset; example 0.15 to engage and
        // 0.12 to stay. Other pads need 0.18 to start and 0.3 while held.
        float currentDeadzone = deadzone;
        if (isFreeStick) {
            if (!wasEmpty) {
                currentDeadzone *= 0.8f;
            }
        } else if (!wasEmpty) {
            currentDeadzone = 0.3f;
        } else {
            currentDeadzone = 0.18f;
        }

        if (!(magnitude < currentDeadzone)) {
            float angleDeg = (float) Math.toDegrees(Math.atan2(dy, dx));
            float stepAngle = dpadEightWay ? 45f : 90f;
            int sector = Math.round(angleDeg / stepAngle);

            // 已有方向时，角度在原扇区附近（多 5°）就保持原方向，避免抖动
            if (!wasEmpty) {
                // Turns the held keys back into the 8-way sector they came from, diagonals first;
                // a 4-way pad halves it, so 7 and 6 both give 3, the up quadrant.
                Number bestAlign = null;
                if (!previous.isEmpty()) {
                    boolean hasUp = previous.contains(keys.get(0));
                    boolean hasLeft = previous.contains(keys.get(1));
                    boolean hasDown = previous.contains(keys.get(2));
                    boolean hasRight = previous.contains(keys.get(3));

                    if (hasUp && hasRight) bestAlign = 7;
                    else if (hasUp && hasLeft) bestAlign = 5;
                    else if (hasDown && hasLeft) bestAlign = 3;
                    else if (hasDown && hasRight) bestAlign = 1;
                    else if (hasUp) bestAlign = 6;
                    else if (hasDown) bestAlign = 2;
                    else if (hasLeft) bestAlign = 4;
                    else if (hasRight) bestAlign = 0;
                }

                if (bestAlign != null) {
                    int alignedSector = dpadEightWay ? bestAlign.intValue() : (bestAlign.intValue() / 2);
                    // Example, 8-way holding right (sector 0): at 24 degrees rounding gives sector
                    // 1, but 24 is within 45/2+5 = 27.5, so right stays; at 28 degrees the sector
                    // becomes 1. The difference is wrapped into -180..180 so angles near the left
                    // side compare correctly.
                    float diff = angleDeg - alignedSector * stepAngle;
                    while (diff > 180f) diff -= 360f;
                    while (diff < -180f) diff += 360f;
                    if (Math.abs(diff) <= stepAngle / 2f + 5f) {
                        sector = alignedSector;
                    }
                }
            }

            if (dpadEightWay) {
                // Folding with (sector % 8 + 8) % 8 maps negative sectors from upward angles into
                // 0..7; -2, straight up, becomes 6, which holds keys[0].
                switch ((sector % 8 + 8) % 8) {
                    case 0: next.add(keys.get(3)); break;
                    case 1: next.add(keys.get(2)); next.add(keys.get(3)); break;
                    case 2: next.add(keys.get(2)); break;
                    case 3: next.add(keys.get(2)); next.add(keys.get(1)); break;
                    case 4: next.add(keys.get(1)); break;
                    case 5: next.add(keys.get(0)); next.add(keys.get(1)); break;
                    case 6: next.add(keys.get(0)); break;
                    default: next.add(keys.get(0)); next.add(keys.get(3)); break;
                }
            } else {
                // Quadrant 0 is right, 1 down, 2 left and 3 up; for example -90 degrees gives
                // sector -1, which becomes 3.
                int quadrant = sector % 4;
                if (quadrant < 0) quadrant += 4;
                switch (quadrant) {
                    case 0: next.add(keys.get(3)); break;
                    case 1: next.add(keys.get(2)); break;
                    case 2: next.add(keys.get(1)); break;
                    default: next.add(keys.get(0)); break;
                }
            }
        }

        // Only keys in previous but not in next are released, and only keys in next but not in
        // previous are pressed, releases first; keys in both sets keep their count untouched.
        ArrayList<String> released = new ArrayList<>();
        for (String key : previous) {
            if (!next.contains(key)) {
                released.add(key);
            }
        }
        for (int i = 0, n = released.size(); i < n; i++) {
            setKeyHeld(released.get(i), false);
        }

        ArrayList<String> pressed = new ArrayList<>();
        for (String key : next) {
            if (!previous.contains(key)) {
                pressed.add(key);
            }
        }
        for (int j = 0, n2 = pressed.size(); j < n2; j++) {
            setKeyHeld(pressed.get(j), true);
        }

        // The stored set becomes previous on this pointer's next call, and its emptiness switches
        // the dead zone above.
        pointerKeys.put(pointer, new LinkedHashSet<>(next));

        // A stick's knob offset uses the circle of radius min(width, height)/2 rather than the
        // per-axis box, clamped to length 1. Example: radius 100 px and a touch 50 px right of
        // centre give (0.5, 0); 150 px gives (1, 0). It is stored under the shared pad id, the key
        // drawButton reads.
        if (isFreeStick) {
            float centerX2 = dpad.width * scaleFactor / 2f + toScreenX(dpad.x);
            float sy2 = toScreenY(dpad.y);
            float hh2 = dpad.height * scaleFactor;
            float radius = Math.min(dpad.width * scaleFactor, hh2) / 2f;
            if (radius < 1f) radius = 1f;

            float dx2 = cx - centerX2;
            float dy2 = cy - (hh2 / 2f + sy2);
            float dist2 = (float) Math.sqrt(dy2 * dy2 + dx2 * dx2);
            float normDist = RangesKt.coerceIn(dist2 / radius, 0f, 1f);
            float vectorX = (dist2 > 0.0001f ? dx2 / dist2 : 0f) * normDist;
            float vectorY = (dist2 > 0.0001f ? dy2 / dist2 : 0f) * normDist;
            float[] vector = {vectorX, vectorY};
            dpadVectors.put("__dpad_visual", vector);
            requestRedraw();
        }

        // The highlight and timestamps are rebuilt only when the key set changed.
        if (!previous.equals(next)) {
            refreshDpadKeys(dpad);
            requestRedraw();
        }
    }

    /**
     * Rebuilds the pad highlight from the union of keys held by all pad pointers, in first-seen
     * order, and stores it under the shared pad id. An empty union stamps the pad as released now;
     * otherwise it is stamped pressed and its release time cleared.
     */
    public final void refreshDpadKeys(DpadControl dpad) {
        ArrayList combined = new ArrayList<>();
        for (Set<String> keys : pointerKeys.values()) {
            CollectionsKt.addAll(combined, keys);
        }

        int size = combined.size();
        Set uniqueKeys;
        if (size != 0) {
            if (size != 1) {
                LinkedHashSet unique = new LinkedHashSet<>(MapsKt.mapCapacity(combined.size()));
                uniqueKeys = unique;
                CollectionsKt.toCollection(combined, unique);
            } else {
                uniqueKeys = Collections.singleton(combined.get(0));
            }
        } else {
            uniqueKeys = SetsKt.emptySet();
        }

        directionSets.put("__dpad_visual", uniqueKeys);
        if (uniqueKeys.isEmpty()) {
            pressedAt.remove("__dpad_visual");
            releasedAt.put("__dpad_visual", SystemClock.uptimeMillis());
            return;
        }
        pressedAt.put("__dpad_visual", SystemClock.uptimeMillis());
        releasedAt.remove("__dpad_visual");
    }

    /** 测试模式：根据触点更新提示文字，显示命中控件/方向对应的按键。 */
    public final void updateTestHint(float x, float y) {
        // Shows which keys the touched control would send, without pressing anything. Buttons are
        // checked first, visible ones only, stepping with previous(); pads are searched only when
        // no button is hit.
        Iterator iterator = new x_2(buttons).iterator();
        TouchControl overlayBtn = null;
        while (true) {
            ListIterator it = (ListIterator) ((c0_2) iterator).e;
            if (!it.hasPrevious()) {
                break;
            }
            TouchControl b = (TouchControl) it.previous();
            if (b.visible && hitsButton(b, x, y)) {
                overlayBtn = b;
                break;
            }
        }

        DpadControl dpad = null;
        if (overlayBtn != null) {
            for (DpadControl d : dpads) {
                if ("__dpad_visual".equals(overlayBtn.id)) {
                    dpad = d;
                    break;
                }
            }
        } else {
            // Every pad style is tested here against the hit-scaled rectangle, whereas dpadAt uses
            // an ellipse for stick and cross pads.
            for (DpadControl d : dpads) {
                float sx = toScreenX(d.x);
                float sy = toScreenY(d.y);
                float w = d.width * scaleFactor;
                float h = d.height * scaleFactor;
                float centerX = w / 2f + sx;
                float centerY = h / 2f + sy;
                float halfW = w * d.hitScale / 2f;
                float halfH = h * d.hitScale / 2f;
                boolean hitX = (x >= centerX - halfW) && (x <= centerX + halfW);
                boolean hitY = (y >= centerY - halfH) && (y <= centerY + halfH);
                if (hitX && hitY) {
                    dpad = d;
                    break;
                }
            }
        }

        if (overlayBtn == null && dpad == null) {
            activeKey = null;
            activeDirection = -1;
            hintText = "";
            requestRedraw();
            return;
        }

        // The sector comes straight from the angle, without the dead zone or hysteresis of
        // updateDpadPointer, and is kept with its step so drawOverlay can shade the same wedge.
        // Example: an 8-way pad touched at 100 degrees gives round(2.22) = 2, down, which maps to
        // keys[2].
        if (dpad != null) {
            boolean useEightWay = dpad.eightWay;
            float centerX = dpad.width * scaleFactor / 2f + toScreenX(dpad.x);
            float sy = toScreenY(dpad.y);
            float angleDeg = (float) Math.toDegrees(Math.atan2(y - (dpad.height * scaleFactor / 2f + sy), x - centerX));
            float step = useEightWay ? 45f : 90f;
            int sectors = useEightWay ? 8 : 4;
            int finalSector = (Math.round(angleDeg / step) % sectors + sectors) % sectors;

            activeKey = "__dpad_visual";
            activeDirection = finalSector;
            sectorAngle = step;

            StringBuilder combinedLabel = new StringBuilder();
            String[] labels = useEightWay
                    ? new String[]{"右", "右下", "下", "左下", "左", "左上", "上", "右上"}
                    : new String[]{"右", "下", "左", "上"};
            combinedLabel.append(labels[RangesKt.coerceIn(finalSector, 0, labels.length - 1)]).append(" → ");

            List movementKeys;
            List<String> dirKeys = dpad.keys;
            if (useEightWay) {
                switch (finalSector) {
                    case 0: movementKeys = CollectionsKt.listOf(dirKeys.get(3)); break;
                    case 1: movementKeys = ArraysKt.asList(new String[]{dirKeys.get(2), dirKeys.get(3)}); break;
                    case 2: movementKeys = CollectionsKt.listOf(dirKeys.get(2)); break;
                    case 3: movementKeys = ArraysKt.asList(new String[]{dirKeys.get(2), dirKeys.get(1)}); break;
                    case 4: movementKeys = CollectionsKt.listOf(dirKeys.get(1)); break;
                    case 5: movementKeys = ArraysKt.asList(new String[]{dirKeys.get(0), dirKeys.get(1)}); break;
                    case 6: movementKeys = CollectionsKt.listOf(dirKeys.get(0)); break;
                    default: movementKeys = ArraysKt.asList(new String[]{dirKeys.get(0), dirKeys.get(3)}); break;
                }
            } else {
                switch (finalSector) {
                    case 0: movementKeys = CollectionsKt.listOf(dirKeys.get(3)); break;
                    case 1: movementKeys = CollectionsKt.listOf(dirKeys.get(2)); break;
                    case 2: movementKeys = CollectionsKt.listOf(dirKeys.get(1)); break;
                    default: movementKeys = CollectionsKt.listOf(dirKeys.get(0)); break;
                }
            }

            combinedLabel.append(CollectionsKt.joinToString(
                    movementKeys, " + ", "", "", -1, "...",
                    new LabelFormatter(this, 1)
            ));
            hintText = combinedLabel.toString();
        } else {
            // A button's hint starts with its label when non-empty, else keyLabel of its key, or
            // of its id when the key is empty; a button without keys says so instead of listing
            // them.
            List<String> keys = overlayBtn.keys;
            String primary = overlayBtn.id;
            activeKey = primary;
            activeDirection = -1;

            String rawLabel = overlayBtn.label;
            String displayLabel;
            if (rawLabel != null) {
                if (rawLabel.length() <= 0) rawLabel = null;
                displayLabel = rawLabel;
            } else {
                displayLabel = null;
            }
            if (displayLabel == null) {
                String key = overlayBtn.key;
                displayLabel = keyLabel(key.length() != 0 ? key : primary);
            }

            if (keys.isEmpty()) {
                hintText = displayLabel.concat(" → 无按键映射");
            } else {
                hintText = displayLabel + " → " + CollectionsKt.joinToString(
                        keys, " + ", "", "", -1, "...",
                        new LabelFormatter(this, 2)
                );
            }
        }
        // With hintUntil at 0 the hint shows only while activeKey is set; onTouchEvent gives it a
        // later limit when the touch ends.
        hintUntil = 0L;
        requestRedraw();
    }

    /**
     * Maps the touch x along the range slider to a pad hitScale from 1 to 4. Example: a 400 px
     * slider touched 100 px past its left edge gives 0.25, so hitScale 1.75; positions outside
     * clamp to 1 or 4, and the width is floored at 1 px.
     */
    public final void dragDpadScale(float x) {
        String targetKey = selectedKey;
        if (targetKey != null) {
            DpadControl targetDpad = null;
            for (DpadControl d : dpads) {
                if ("__dpad_visual".equals(targetKey)) {
                    targetDpad = d;
                    break;
                }
            }
            if (targetDpad == null) {
                return;
            }
            RectF sliderRect = scaleSliderRect();
            float relX = x - sliderRect.left;
            float totalW = sliderRect.width() < 1f ? 1f : sliderRect.width();
            targetDpad.hitScale = RangesKt.coerceIn(relX / totalW, 0f, 1f) * 3f + 1f;
            requestRedraw();
        }
    }

    /**
     * Maps the touch x along the opacity slider to 0.1..1, so this slider cannot make a control
     * fully transparent. Example: half way gives 0.1 + 0.5*0.9 = 0.55; drawOverlay inverts the
     * formula to place the thumb.
     */
    public final void dragButtonOpacity(float x) {
        TouchControl selectedButton = null;
        for (TouchControl b : buttons) {
            if (b.id.equals(selectedKey)) {
                selectedButton = b;
                break;
            }
        }
        if (selectedButton == null) {
            return;
        }
        RectF sliderRect = opacitySliderRect();
        float relX = x - sliderRect.left;
        float totalW = sliderRect.width() < 1f ? 1f : sliderRect.width();
        selectedButton.opacity = RangesKt.coerceIn(RangesKt.coerceIn(relX / totalW, 0f, 1f) * 0.9f + 0.1f, 0.1f, 1f);
        requestRedraw();
    }

    /**
     * Selects the control and snapshots touch and control geometry, so MOVE computes from fixed
     * start values. For a resize (mode 2) it also records the starting distance from the centre;
     * the resize factor is the current distance over this one.
     */
    public final void beginDrag(TouchControl button, float x, float y, int mode) {
        selectedKey = button.id;
        dragStartX = x;
        dragStartY = y;
        startX = button.x;
        startY = button.y;
        startW = button.width;
        startH = button.height;
        if (mode == 2) {
            float centerScreenX = button.width * scaleFactor / 2f + toScreenX(startX);
            float sy = toScreenY(button.y);
            float dist = (float) Math.hypot(x - centerScreenX, y - (button.height * scaleFactor / 2f + sy));
            dragRadius = dist < 1f ? 1f : dist;
        }
        dragMode = mode;
        requestRedraw();
    }

    /**
     * Clears test-mode hint state and both tracked pointers; selectedKey and dragMode are left as
     * they are, so callers that also want to deselect clear selectedKey themselves.
     */
    public final void resetSelection() {
        activeKey = null;
        activeDirection = -1;
        primaryPointer = -1;
        testPointer = -1;
        hintText = "";
        hintUntil = 0L;
    }

    /**
     * Controls with an image or marked as pad are tested against their full rectangle, plain drawn
     * buttons against the inscribed ellipse. Example for 100x100 px: 35 px right and 35 px below
     * centre gives 0.49+0.49 = 0.98, a hit; 45 and 45 gives 1.62, a miss. A plain button with zero
     * width or height never hits.
     */
    public final boolean hitsButton(TouchControl b, float cx, float cy) {
        float sx = toScreenX(b.x);
        float sy = toScreenY(b.y);
        float w = b.width * scaleFactor;
        float h = b.height * scaleFactor;

        if (b.image != null || b.isDpad) {
            boolean hitX = (cx >= sx) && (cx <= sx + w);
            boolean hitY = (cy <= h + sy) && (cy >= sy);
            return hitX && hitY;
        }

        // 无贴图按钮按椭圆判定
        float halfW = w / 2f;
        float halfH = h / 2f;
        if (halfW <= 0f || halfH <= 0f) return false;

        float nx = (cx - (sx + halfW)) / halfW;
        float ny = (cy - (sy + halfH)) / halfH;
        return (ny * ny + nx * nx) <= 1f;
    }

    /**
     * Rounds to the nearest pixel for positive values by adding 0.5 before truncating; example 38
     * dp at density 2.75 is 104.5, which becomes 105.
     */
    public final int dp(Number value) {
        return (int) (value.floatValue() * density + 0.5f);
    }

    /**
     * Draws bitmap with its corners mapped to dst in the order top-left, top-right, bottom-right,
     * bottom-left; setPolyToPoly with four point pairs gives a perspective matrix, so dst must
     * hold at least four points.
     */
    public final void drawWarped(Canvas canvas, Bitmap bitmap, ArrayList<float[]> dst, Paint paint) {
        float[] src = {
                0f, 0f,
                bitmap.getWidth(), 0f,
                bitmap.getWidth(), bitmap.getHeight(),
                0f, bitmap.getHeight()
        };

        float[] dstPoly = {
                dst.get(0)[0], dst.get(0)[1],
                dst.get(1)[0], dst.get(1)[1],
                dst.get(2)[0], dst.get(2)[1],
                dst.get(3)[0], dst.get(3)[1]
        };

        matrix.setPolyToPoly(src, 0, dstPoly, 0, 4);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Draws one control at its screen rectangle, scaled about its centre by pressScale except for
     * pads. A pad takes one of three looks from its settings: stick with base and knob, cross with
     * four arrows, or its image, tilted when pressed; other controls draw their image, or a
     * coloured ellipse with a text label. Opacity is clamped to 0..1.
     */
    public final void drawButton(Canvas canvas, TouchControl b, boolean pressed, float pressScale) {
        boolean isDpad = b.isDpad;
        String keyName = b.id;
        if (!b.visible) {
            return;
        }
        float cx = toScreenX(b.x);
        float cy = toScreenY(b.y);
        float screenW = b.width * scaleFactor;
        float screenH = b.height * scaleFactor;
        float centerX = screenW / 2f + cx;
        float centerY = screenH / 2f + cy;
        if (isDpad) {
            pressScale = 1f;
        }
        float halfW = screenW * pressScale / 2f;
        float halfH = screenH * pressScale / 2f;
        RectF r = tmpRect;
        r.set(centerX - halfW, centerY - halfH, halfW + centerX, halfH + centerY);

        Bitmap textureToDraw;
        // A pressed control uses its pressed image only when it has one; otherwise the normal
        // image serves both states.
        if (!pressed || (textureToDraw = b.pressedImage) == null) {
            textureToDraw = b.image;
        }

        int alpha = (int) (RangesKt.coerceIn(b.opacity, 0f, 1f) * 255f);
        RectF r2 = tmpRect2;
        Paint p = paint;

        if (isDpad) {
            DpadControl currentDpad = null;
            for (DpadControl d : dpads) {
                if ("__dpad_visual".equals(keyName)) {
                    currentDpad = d;
                    break;
                }
            }

            Set emptyKeys = SetsKt.emptySet();
            LinkedHashMap<String, Set> activeDirSets = directionSets;

            if (currentDpad != null && currentDpad.joystick) {
                float centerX2 = r.centerX();
                float centerY2 = r.centerY();
                float drawRadius = Math.min(r.width(), r.height()) / 2f;
                if (drawRadius < 1f) drawRadius = 1f;
                float finalOpacity = RangesKt.coerceIn(b.opacity, 0f, 1f);

                // Stick base: an image is clipped to the circle; without one a dim disc, a ring
                // and eight ticks at 45 degree steps from 84% to 96% of the radius are drawn.
                Bitmap stickBase = currentDpad.baseImage;
                Path clip = clipPath;
                if (stickBase != null) {
                    p.setAlpha((int) (255 * finalOpacity));
                    canvas.save();
                    clip.reset();
                    clip.addCircle(centerX2, centerY2, drawRadius, Path.Direction.CW);
                    canvas.clipPath(clip);
                    r2.set(centerX2 - drawRadius, centerY2 - drawRadius, centerX2 + drawRadius, centerY2 + drawRadius);
                    canvas.drawBitmap(scaledBitmap(keyName.concat("|stickbase"), stickBase, r2), null, r2, p);
                    canvas.restore();
                    p.setAlpha(255);
                } else {
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.argb((int) (70 * finalOpacity), 12, 18, 30));
                    canvas.drawCircle(centerX2, centerY2, drawRadius, p);
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(dp(2f));
                    p.setColor(Color.argb((int) (115 * finalOpacity), 255, 255, 255));
                    canvas.drawCircle(centerX2, centerY2, drawRadius, p);
                    p.setStrokeWidth(dp(2.5f));
                    p.setColor(Color.argb((int) (130 * finalOpacity), 255, 255, 255));
                    for (int step = 0; step < 8; step++) {
                        double angle = Math.toRadians(step * 45.0);
                        float cosVal = (float) Math.cos(angle);
                        float sinVal = (float) Math.sin(angle);
                        float tickX = cosVal * drawRadius;
                        float tickY = sinVal * drawRadius;
                        canvas.drawLine(tickX * 0.84f + centerX2, 0.84f * tickY + centerY2,
                                tickX * 0.96f + centerX2, tickY * 0.96f + centerY2, p);
                    }
                }

                // Knob radius is knobScale times the base radius, at least 1 px, and the knob
                // travels at most 55% of the base radius; with no stored vector it stays centred.
                float stickR = currentDpad.knobScale * drawRadius;
                if (stickR < 1f) stickR = 1f;

                float[] vec = dpadVectors.get(keyName);
                float kx = (vec != null ? vec[0] : 0f) * drawRadius * 0.55f + centerX2;
                float ky = (vec != null ? vec[1] : 0f) * drawRadius * 0.55f + centerY2;

                Bitmap stickKnob = currentDpad.knobImage;
                if (stickKnob != null) {
                    p.setAlpha((int) (255 * finalOpacity));
                    canvas.save();
                    clip.reset();
                    clip.addCircle(kx, ky, stickR, Path.Direction.CW);
                    canvas.clipPath(clip);
                    r2.set(kx - stickR, ky - stickR, kx + stickR, ky + stickR);
                    canvas.drawBitmap(scaledBitmap(keyName.concat("|knob"), stickKnob, r2), null, r2, p);
                    canvas.restore();
                    p.setAlpha(255);
                } else {
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.argb((int) (225 * finalOpacity), 110, 205, 255));
                    canvas.drawCircle(kx, ky, stickR, p);
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(dp(1.6f));
                    p.setColor(Color.argb((int) (235 * finalOpacity), 255, 255, 255));
                    canvas.drawCircle(kx, ky, stickR, p);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.argb((int) (95 * finalOpacity), 255, 255, 255));
                    float highlightOffset = 0.3f * stickR;
                    canvas.drawCircle(kx - highlightOffset, ky - highlightOffset, stickR * 0.26f, p);
                }

                if (currentDpad.directionHighlight) {
                    Set currentDirs = activeDirSets.get(keyName);
                    if (currentDirs == null) currentDirs = emptyKeys;
                    if (!currentDirs.isEmpty()) {
                        r2.set(centerX2 - drawRadius, centerY2 - drawRadius, centerX2 + drawRadius, centerY2 + drawRadius);
                        drawDirectionArrows(canvas, r2, currentDpad, currentDirs);
                    }
                }
                // Restores paint settings this branch changed before returning early.
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.WHITE);
                p.setStrokeWidth(dp(1.2f));
                return;
            }

            // Cross style: a dim disc at 87% of half the smaller side, a ring half a stroke inside
            // it, a small hub, and one arrow per direction.
            if (currentDpad != null && currentDpad.cross) {
                float dirCenterX = r.centerX();
                float dirCenterY = r.centerY();
                float minSide = Math.min(r.width(), r.height());
                if (minSide < 1f) minSide = 1f;
                float ring = minSide / 2f * 0.87f;
                float finalOpacity = RangesKt.coerceIn(b.opacity, 0f, 1f);

                Set dirKeysSet;
                if (!currentDpad.directionHighlight || (dirKeysSet = activeDirSets.get(keyName)) == null) {
                    dirKeysSet = emptyKeys;
                }

                p.setShader(null);
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.argb((int) (70 * finalOpacity), 12, 18, 30));
                canvas.drawCircle(dirCenterX, dirCenterY, ring, p);

                p.setStyle(Paint.Style.STROKE);
                // Stroke width is 1.7% of the smaller side with a floor of 1.2 dp; the ring is
                // drawn half a stroke inside so its outer edge stays at ring radius.
                float strokeWidth = 0.017f * minSide;
                float minStroke = dp(1.2f);
                p.setStrokeWidth(strokeWidth < minStroke ? minStroke : strokeWidth);
                p.setColor(Color.argb((int) (115 * finalOpacity), 255, 255, 255));
                canvas.drawCircle(dirCenterX, dirCenterY, ring - p.getStrokeWidth() / 2f, p);

                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.argb((int) (140 * finalOpacity), 110, 205, 255));
                float hubSize = minSide * 0.042f;
                float minHub = dp(1.5f);
                canvas.drawCircle(dirCenterX, dirCenterY, hubSize < minHub ? minHub : hubSize, p);

                // Rotations of 0, -90, 180 and 90 degrees turn the one up-pointing arrow towards
                // up, left, down and right, matching the key order; an arrow turns white while its
                // key is held.
                float[] rotations = {0f, -90f, 180f, 90f};
                for (int idx = 0; idx < 4; idx++) {
                    List<String> axisKeys = currentDpad.keys;
                    String axisKey = idx >= 0 && idx < axisKeys.size() ? axisKeys.get(idx) : null;
                    p.setColor(axisKey != null && axisKey.length() > 0 && dirKeysSet.contains(axisKey)
                            ? Color.argb((int) (255 * finalOpacity), 255, 255, 255)
                            : Color.argb((int) (217 * finalOpacity), 110, 205, 255));

                    canvas.save();
                    canvas.rotate(rotations[idx], dirCenterX, dirCenterY);
                    Path path = wedgePath;
                    path.reset();
                    path.moveTo(dirCenterX, dirCenterY - 0.7f * ring);
                    float arrowHalf = 0.167f * ring;
                    float arrowBaseY = dirCenterY - 0.45f * ring;
                    path.lineTo(dirCenterX + arrowHalf, arrowBaseY);
                    path.lineTo(dirCenterX - arrowHalf, arrowBaseY);
                    path.close();
                    canvas.drawPath(path, p);
                    canvas.restore();
                }

                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.WHITE);
                return;
            }

            if (textureToDraw != null && currentDpad != null) {
                List<String> dirLabels = currentDpad.keys;
                Set activeKeys = activeDirSets.get(keyName);
                if (activeKeys == null) activeKeys = emptyKeys;

                int finalAlpha = (int) (RangesKt.coerceIn(b.opacity, 0f, 1f) * 255f);

                // Each corner is scaled about the centre by pull / (dot*bloom + pull), where dot
                // projects the corner's normalised position on the pressed direction, so the near
                // edge shrinks and the far edge grows. Example: pressing right on a 200 px square
                // gives pull 450 and bloom 32; right corners scale by 450/482, about 0.934, left
                // ones by 450/418, about 1.077.
                if (pressed && !activeKeys.isEmpty()) {
                    // 按下方向时把贴图向该方向做透视倾斜
                    float dxVal;
                    // If both keys of an axis are held, left and up take precedence; a diagonal
                    // gives (1, 1) in some signs, normalised to about 0.707 each, while the
                    // magnitude floor of 1 leaves single directions at length 1.
                    if (activeKeys.contains(dirLabels.get(1))) dxVal = -1f;
                    else if (activeKeys.contains(dirLabels.get(3))) dxVal = 1f;
                    else dxVal = 0f;

                    float dyVal;
                    if (activeKeys.contains(dirLabels.get(0))) dyVal = -1f;
                    else if (activeKeys.contains(dirLabels.get(2))) dyVal = 1f;
                    else dyVal = 0f;

                    float logicalMagnitude = (float) Math.sqrt(dyVal * dyVal + dxVal * dxVal);
                    if (logicalMagnitude < 1f) logicalMagnitude = 1f;
                    float dirUnitX = dxVal / logicalMagnitude;
                    float dirUnitY = dyVal / logicalMagnitude;

                    float pullScale = Math.max(r.width(), r.height()) * 2.25f;
                    float bloomFactor = Math.max(r.width(), r.height()) * 0.16f;
                    float rCenterX = r.centerX();
                    float rCenterY = r.centerY();

                    float[][] cornerPoints = new float[4][];
                    cornerPoints[0] = new float[]{r.left, r.top};
                    cornerPoints[1] = new float[]{r.right, r.top};
                    cornerPoints[2] = new float[]{r.right, r.bottom};
                    cornerPoints[3] = new float[]{r.left, r.bottom};
                    List<float[]> cornerList = ArraysKt.asList(cornerPoints);

                    ArrayList<float[]> warpedCorners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cornerList, 10));
                    for (float[] corner : cornerList) {
                        float relX = (corner[0] - rCenterX) / (r.width() / 2f);
                        float cornerScale = pullScale / (((corner[1] - rCenterY) / (r.height() / 2f) * dirUnitY + relX * dirUnitX) * bloomFactor + pullScale);
                        warpedCorners.add(new float[]{(corner[0] - rCenterX) * cornerScale + rCenterX, (corner[1] - rCenterY) * cornerScale + rCenterY});
                    }

                    // The image shifts 2.5 dp toward the pressed direction; a shadow image, when
                    // present, is drawn first, tinted flat dark by the SRC_IN filter and shifted
                    // only 65% as far, so it shows as an edge behind the tilted image.
                    float borderOffsetX = dp(2.5f) * dirUnitX;
                    float borderOffsetY = dirUnitY * dp(2.5f);

                    Bitmap backTexture = b.shadowImage;
                    if (backTexture != null) {
                        p.setColorFilter(new PorterDuffColorFilter(Color.rgb(10, 13, 18), PorterDuff.Mode.SRC_IN));
                        p.setAlpha((int) (165 * b.opacity));

                        ArrayList<float[]> shiftedCorners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(warpedCorners, 10));
                        for (int i = 0, n = warpedCorners.size(); i < n; i++) {
                            float[] corner = warpedCorners.get(i);
                            shiftedCorners.add(new float[]{borderOffsetX * 0.65f + corner[0], 0.65f * borderOffsetY + corner[1]});
                        }
                        drawWarped(canvas, backTexture, shiftedCorners, p);
                        p.setColorFilter(null);
                    }

                    p.setAlpha(finalAlpha);
                    ArrayList<float[]> activeCorners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(warpedCorners, 10));
                    for (int i = 0, n = warpedCorners.size(); i < n; i++) {
                        float[] corner = warpedCorners.get(i);
                        activeCorners.add(new float[]{corner[0] + borderOffsetX, corner[1] + borderOffsetY});
                    }
                    drawWarped(canvas, textureToDraw, activeCorners, p);
                    p.setAlpha(255);

                    if (currentDpad.directionHighlight) {
                        drawDirectionArrows(canvas, r, currentDpad, activeKeys);
                    }
                    return;
                }

                // No direction pressed: the image is drawn flat at the pad's opacity.
                p.setAlpha(finalAlpha);
                // Every pad's button has the same id, so the key adds the button's place in the
                // list to keep each pad's image apart.
                canvas.drawBitmap(scaledBitmap(keyName + "|dpad|up|" + buttons.indexOf(b), textureToDraw, r), null, r, p);
                p.setAlpha(255);
                return;
            }

            if (textureToDraw != null) {
                p.setAlpha((int) (RangesKt.coerceIn(b.opacity, 0f, 1f) * 255f));
                canvas.drawBitmap(scaledBitmap(keyName + "|dpad|up|" + buttons.indexOf(b), textureToDraw, r), null, r, p);
                p.setAlpha(255);
            }
            return;
        }

        // The cache key carries the pressed flag so the normal and pressed bitmaps, which can
        // differ in image and size, keep separate cache entries.
        if (textureToDraw != null) {
            p.setAlpha(alpha);
            canvas.drawBitmap(scaledBitmap(keyName + "|" + pressed, textureToDraw, r), null, r, p);
            p.setAlpha(255);
            return;
        }

        // 无贴图：按内置颜色绘制圆形按钮与文字
        float finalOpacity = RangesKt.coerceIn(b.opacity, 0f, 1f);
        // Plain look: a fill whose alpha is 184 times opacity when pressed and 36 times when not,
        // then an outline inset by half its stroke so it stays inside the bounds. The stroke is 3%
        // of the smaller side, floored at 1.2 dp.
        float fullAlpha = 255 * finalOpacity;
        int baseTextAlpha = (int) fullAlpha;
        float baseSize = Math.min(r.width(), r.height());
        String colorName = b.builtinColor;
        int baseColor = colorFor(colorName, false);
        int accentColor = colorFor(colorName, true);

        p.setAlpha(255);
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        float fillAlpha = (pressed ? 184 : 36) * finalOpacity;
        p.setColor(Color.argb((int) fillAlpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
        canvas.drawOval(r, p);

        float strokeWidth = baseSize * 0.03f;
        float minStroke = dp(1.2f);
        if (strokeWidth < minStroke) strokeWidth = minStroke;

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        int strokeColor = pressed ? accentColor : baseColor;
        p.setColor(Color.argb((int) (!pressed ? 242 * finalOpacity : fullAlpha),
                Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)));

        float halfStroke = strokeWidth / 2f;
        r2.set(r.left + halfStroke, r.top + halfStroke, r.right - halfStroke, r.bottom - halfStroke);
        canvas.drawOval(r2, p);

        // The label is the trimmed label text or, when that is empty, taken from the key: "?" for
        // an empty key, "SPACE" for a space, else the key upper-cased.
        String labelText = b.label;
        String finalLabel;
        if (labelText != null) {
            finalLabel = StringsKt.trim(labelText).toString();
        } else {
            finalLabel = null;
        }
        if (finalLabel == null) finalLabel = "";

        if (finalLabel.length() <= 0) {
            String key = b.key;
            if (key.length() == 0) {
                finalLabel = "?";
            } else if (key.equals(" ")) {
                finalLabel = "SPACE";
            } else {
                finalLabel = key.toUpperCase(Locale.ROOT);
            }
        }

        p.setStyle(Paint.Style.FILL);
        int textBaseColor = pressed ? Color.WHITE : Color.rgb(230, 239, 255);
        p.setColor(Color.argb(baseTextAlpha, Color.red(textBaseColor), Color.green(textBaseColor), Color.blue(textBaseColor)));
        p.setTextAlign(Paint.Align.CENTER);
        p.setTypeface(Typeface.DEFAULT_BOLD);

        // Example: a 100 px button with textScale 0.34 starts at 34 px; if the text measures 90
        // px, over the 74 px limit, the size becomes 34*74/90, about 28 px.
        float finalTextSize = baseSize * b.textScale;
        p.setTextSize(finalTextSize);
        float maxWidth = 0.74f * baseSize;
        float currentTextWidth = p.measureText(finalLabel);
        if (currentTextWidth > maxWidth && currentTextWidth > 0f) {
            finalTextSize *= maxWidth / currentTextWidth;
            p.setTextSize(finalTextSize);
        }

        p.setShadowLayer(Math.max(dp(1.2f), finalTextSize * 0.16f), 0f, 0f, Color.argb(90, 0, 0, 0));
        float fontAscent = p.ascent();
        // Ascent is negative, so subtracting half of descent+ascent puts the text's vertical
        // middle on centerY.
        canvas.drawText(finalLabel, centerX, centerY - (p.descent() + fontAscent) / 2f, p);

        // Shadow, alignment, typeface and alpha are reset because the Paint is shared.
        p.clearShadowLayer();
        p.setTextAlign(Paint.Align.LEFT);
        p.setTypeface(Typeface.DEFAULT);
        p.setAlpha(255);
    }

    /**
     * Highlights a pad's held direction as wedges in rect; nothing is drawn when the highlight
     * alpha comes out 0 or no key is held. Diagonal pairs are checked before single keys, so up
     * plus left draws one diagonal pair, and each radius is floored at 1 px.
     */
    public final void drawDirectionArrows(Canvas canvas, RectF rect, DpadControl d, Set keys) {
        float opacity = d.highlightOpacity;
        List dirKeys = d.keys;
        int alpha = (int) (RangesKt.coerceIn(opacity, 0f, 1f) * 255);
        if (alpha <= 0 || keys.isEmpty()) return;

        float rectWidth = rect.width();
        float radiusX = (rectWidth < 2f ? 2f : rectWidth) / 2f;
        float rectHeight = rect.height();
        float radiusY = (rectHeight < 2f ? 2f : rectHeight) / 2f;
        float centerX = rect.centerX();
        float centerY = rect.centerY();

        Paint.Style fillStyle = Paint.Style.FILL;
        Paint activePaint = paint;
        activePaint.setStyle(fillStyle);
        activePaint.setColorFilter(null);

        boolean up = keys.contains(dirKeys.get(0));
        boolean left = keys.contains(dirKeys.get(1));
        boolean down = keys.contains(dirKeys.get(2));
        boolean right = keys.contains(dirKeys.get(3));
        Path path = wedgePath;

        if (up && left) {
            drawDiagonalWedges(d, alpha, centerX, radiusX, centerY, radiusY, path, this, canvas, -0.7071f, -0.7071f);
        } else if (up && right) {
            drawDiagonalWedges(d, alpha, centerX, radiusX, centerY, radiusY, path, this, canvas, 0.7071f, -0.7071f);
        } else if (down && left) {
            drawDiagonalWedges(d, alpha, centerX, radiusX, centerY, radiusY, path, this, canvas, -0.7071f, 0.7071f);
        } else if (down && right) {
            drawDiagonalWedges(d, alpha, centerX, radiusX, centerY, radiusY, path, this, canvas, 0.7071f, 0.7071f);
        } else if (up) {
            drawDiagonalWedges(d, alpha, centerX, radiusX, centerY, radiusY, path, this, canvas, 0f, -1f);
        } else if (down) {
            drawDiagonalWedges(d, alpha, centerX, radiusX, centerY, radiusY, path, this, canvas, 0f, 1f);
        } else if (left) {
            drawDiagonalWedges(d, alpha, centerX, radiusX, centerY, radiusY, path, this, canvas, -1f, 0f);
        } else if (right) {
            drawDiagonalWedges(d, alpha, centerX, radiusX, centerY, radiusY, path, this, canvas, 1f, 0f);
        }

        activePaint.setStyle(fillStyle);
        activePaint.setColor(Color.WHITE);
    }

    /** 编辑模式的框线、手柄、滑块、菜单、提示与 toast。 */
    public final void drawOverlay(Canvas canvas) {
        // Edit-mode drawing in fixed order: outlines, the test sector, handles and sliders of the
        // selected control, the menu row, then hint and toast on top.
        Paint activePaint = paint;
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setStrokeWidth(dp(1.2f));

        // Each visible control gets an outline, blue when selected; a pad with hitScale above 1
        // also gets its enlarged touch area in orange, a rounded box for key-style pads and, for
        // stick and cross pads, a circle with the smaller of the two half-sizes.
        for (TouchControl b : buttons) {
            String keyName = b.id;
            if (b.visible) {
                float left = toScreenX(b.x);
                float top = toScreenY(b.y);
                float w = b.width * scaleFactor;
                float h = b.height * scaleFactor;
                activePaint.setColor(keyName.equals(selectedKey) ? Color.rgb(77, 163, 255) : Color.argb(120, 255, 255, 255));
                canvas.drawRoundRect(new RectF(left, top, left + w, top + h), dp(5), dp(5), activePaint);

                DpadControl foundDpad = null;
                for (DpadControl d : dpads) {
                    if ("__dpad_visual".equals(keyName)) {
                        foundDpad = d;
                        break;
                    }
                }
                if (foundDpad != null) {
                    float hitScale = foundDpad.hitScale;
                    if (hitScale > 1.001f) {
                        float hitCenterX = w / 2f + left;
                        float hitCenterY = h / 2f + top;
                        float hitHalfW = w * hitScale / 2f;
                        float hitHalfH = hitScale * h / 2f;
                        int hitBoxColor;
                        if (keyName.equals(selectedKey)) {
                            hitBoxColor = Color.rgb(255, 186, 66);
                        } else {
                            hitBoxColor = Color.argb(120, 255, 186, 66);
                        }
                        activePaint.setColor(hitBoxColor);
                        if (!foundDpad.joystick && !foundDpad.cross) {
                            canvas.drawRoundRect(new RectF(hitCenterX - hitHalfW, hitCenterY - hitHalfH, hitCenterX + hitHalfW, hitCenterY + hitHalfH),
                                    dp(8), dp(8), activePaint);
                        } else {
                            canvas.drawCircle(hitCenterX, hitCenterY, Math.min(hitHalfW, hitHalfH), activePaint);
                        }
                    }
                }
            }
        }

        TouchControl activeControl = null;
        for (TouchControl b : buttons) {
            if (b.id.equals(activeKey)) {
                activeControl = b;
                break;
            }
        }

        if (activeControl != null) {
            DpadControl selectedDpad = null;
            for (DpadControl d : dpads) {
                if ("__dpad_visual".equals(activeControl.id)) {
                    selectedDpad = d;
                    break;
                }
            }
            // 测试模式：在方向键上高亮当前扇区
            if (selectedDpad != null && activeDirection >= 0) {
                float left = toScreenX(activeControl.x);
                float top = toScreenY(activeControl.y);
                float h = activeControl.height * scaleFactor;
                float rX = activeControl.width * scaleFactor / 2f;
                float cx = left + rX;
                float rY = h / 2f;
                float cy = top + rY;
                if (rX < 1f) rX = 1f;
                float rHeight = rY < 1f ? 1f : rY;

                // Sector wedge: the start angle is direction*sweep - sweep/2 in degrees clockwise
                // from the positive x axis, the same frame as updateTestHint's atan2 angle.
                // Example: direction 2 with 45 degree sectors starts at 67.5 and ends at 112.5,
                // centred on straight down.
                float direction = activeDirection;
                float sweep = sectorAngle;
                Path path = wedgePath;
                path.reset();
                path.moveTo(cx, cy);
                tmpRect2.set(cx - rX, cy - rHeight, cx + rX, cy + rHeight);
                path.arcTo(tmpRect2, direction * sweep - sweep / 2f, sectorAngle, false);
                path.close();

                activePaint.setStyle(Paint.Style.FILL);
                activePaint.setColor(Color.argb(95, 110, 205, 255));
                canvas.drawPath(path, activePaint);
                activePaint.setStyle(Paint.Style.STROKE);
                activePaint.setStrokeWidth(dp(1.6f));
                activePaint.setColor(Color.argb(220, 110, 205, 255));
                canvas.drawPath(path, activePaint);
                activePaint.setStyle(Paint.Style.FILL);
                activePaint.setColor(Color.WHITE);
                activePaint.setStrokeWidth(dp(1.2f));
            }
        }

        TouchControl finalSelected = null;
        for (TouchControl b : buttons) {
            if (b.id.equals(selectedKey)) {
                finalSelected = b;
                break;
            }
        }

        // Corner handles are a white disc 3 dp wider under a blue one at each corner, where
        // hitsResizeHandle tests; a pad with hitScale above 1 also gets orange handles at the
        // enlarged corners used by hitsDpadScaleHandle.
        if (finalSelected != null) {
            String selectedKeyStr = finalSelected.id;
            float left = toScreenX(finalSelected.x);
            float top = toScreenY(finalSelected.y);
            float innerH = finalSelected.height * scaleFactor;
            float handleSize = dp(9);
            activePaint.setStyle(Paint.Style.FILL);
            activePaint.setColor(Color.WHITE);
            float innerW = finalSelected.width * scaleFactor;
            canvas.drawCircle(left, top, dp(3) + handleSize, activePaint);
            float right = left + innerW;
            canvas.drawCircle(right, top, dp(3) + handleSize, activePaint);
            float bottom = top + innerH;
            canvas.drawCircle(left, bottom, dp(3) + handleSize, activePaint);
            canvas.drawCircle(right, bottom, dp(3) + handleSize, activePaint);
            activePaint.setColor(Color.rgb(77, 163, 255));
            canvas.drawCircle(left, top, handleSize, activePaint);
            canvas.drawCircle(right, top, handleSize, activePaint);
            canvas.drawCircle(left, bottom, handleSize, activePaint);
            canvas.drawCircle(right, bottom, handleSize, activePaint);

            DpadControl foundDpad = null;
            for (DpadControl d : dpads) {
                if ("__dpad_visual".equals(selectedKeyStr)) {
                    foundDpad = d;
                    break;
                }
            }
            if (foundDpad != null) {
                float hitScale = foundDpad.hitScale;
                if (hitScale > 1.001f) {
                    float hitCenterX = innerW / 2f + left;
                    float hitCenterY = innerH / 2f + top;
                    float hitHalfW = innerW * hitScale / 2f;
                    float hitHalfH = hitScale * innerH / 2f;
                    activePaint.setColor(Color.rgb(255, 186, 66));
                    float hLeft = hitCenterX - hitHalfW;
                    float hTop = hitCenterY - hitHalfH;
                    canvas.drawCircle(hLeft, hTop, handleSize, activePaint);
                    float hRight = hitCenterX + hitHalfW;
                    canvas.drawCircle(hRight, hTop, handleSize, activePaint);
                    float hBottom = hitCenterY + hitHalfH;
                    canvas.drawCircle(hLeft, hBottom, handleSize, activePaint);
                    canvas.drawCircle(hRight, hBottom, handleSize, activePaint);
                }
            }

            RectF sliderRect = opacitySliderRect();
            activePaint.setStyle(Paint.Style.FILL);
            activePaint.setColor(Color.argb(210, 255, 255, 255));
            canvas.drawRoundRect(sliderRect, sliderRect.height() / 2f, sliderRect.height() / 2f, activePaint);

            // The thumb inverts dragButtonOpacity: opacity 0.55 gives (0.55-0.1)/0.9 = 0.5, the
            // middle; the text truncates opacity to a whole percent.
            float opacityProgress = RangesKt.coerceIn((finalSelected.opacity - 0.1f) / 0.9f, 0f, 1f);
            float posX = sliderRect.width() * opacityProgress + sliderRect.left;
            activePaint.setColor(Color.rgb(77, 163, 255));
            canvas.drawCircle(posX, sliderRect.centerY(), dp(9), activePaint);
            activePaint.setColor(Color.WHITE);
            activePaint.setTextAlign(Paint.Align.CENTER);
            activePaint.setTextSize(dp(13));
            String opacityText = "透明度 " + (int) (finalSelected.opacity * 100) + '%';
            canvas.drawText(opacityText, sliderRect.centerX(), sliderRect.top - dp(10), activePaint);

            DpadControl scaleDpad = null;
            for (DpadControl d : dpads) {
                if ("__dpad_visual".equals(selectedKeyStr)) {
                    scaleDpad = d;
                    break;
                }
            }

            if (scaleDpad != null) {
                RectF scaleRect = scaleSliderRect();
                activePaint.setStyle(Paint.Style.FILL);
                activePaint.setColor(Color.argb(210, 255, 186, 66));
                canvas.drawRoundRect(scaleRect, scaleRect.height() / 2f, scaleRect.height() / 2f, activePaint);

                // The thumb inverts dragDpadScale over 1..4; a hitScale above 4 from a corner drag
                // shows the thumb at the right end.
                float scaleProgress = RangesKt.coerceIn((scaleDpad.hitScale - 1f) / 3f, 0f, 1f);
                float midX = scaleRect.width() * scaleProgress + scaleRect.left;
                activePaint.setColor(Color.rgb(255, 170, 40));
                canvas.drawCircle(midX, scaleRect.centerY(), dp(9), activePaint);
                activePaint.setColor(Color.WHITE);
                activePaint.setTextAlign(Paint.Align.CENTER);
                activePaint.setTextSize(dp(13));
                String scaleText = String.format(Locale.US, "触摸范围 %.2fx（橙色框）", scaleDpad.hitScale);
                canvas.drawText(scaleText, scaleRect.centerX(), scaleRect.top - dp(10), activePaint);
            }
        }

        activePaint.setTextAlign(Paint.Align.CENTER);
        for (Triple item : (List<Triple>) buildMenuButtons()) {
            RectF menuBounds = (RectF) item.getSecond();
            String menuLabel = (String) item.getThird();
            // Text size is 14 dp or a 3.9th of the button width, whichever is smaller, so labels
            // shrink with narrow buttons.
            activePaint.setTextSize(Math.min(dp(14f), menuBounds.width() / 3.9f));

            activePaint.setStyle(Paint.Style.FILL);
            activePaint.setColor(Color.argb(215, 22, 30, 46));
            canvas.drawRoundRect(menuBounds, dp(8), dp(8), activePaint);

            activePaint.setStyle(Paint.Style.STROKE);
            activePaint.setStrokeWidth(dp(1));
            activePaint.setColor(Color.argb(170, 120, 180, 255));
            canvas.drawRoundRect(menuBounds, dp(8), dp(8), activePaint);

            activePaint.setStyle(Paint.Style.FILL);
            activePaint.setColor(Color.WHITE);
            canvas.drawText(menuLabel, menuBounds.centerX(), menuBounds.centerY() + dp(5), activePaint);
        }

        long nowMs = SystemClock.uptimeMillis();
        // The hint box is the text width plus 28 dp, limited to the view width minus 28 dp, with
        // that limit never below 80 dp; it is centred 62 dp from the top.
        if (hintText.length() != 0 && (activeKey != null || nowMs < hintUntil)) {
            activePaint.setTextAlign(Paint.Align.CENTER);
            activePaint.setTextSize(dp(15f));
            float textMeasuredWidth = activePaint.measureText(hintText);
            int maxWidth = getWidth() - dp(28f);
            int minWidth = dp(80f);
            float finalW = maxWidth < minWidth ? minWidth : maxWidth;
            float contentW = textMeasuredWidth + dp(28f);
            if (!(contentW > finalW)) {
                finalW = contentW;
            }
            float containerH = dp(32f);
            float tipLeft = (getWidth() - finalW) / 2f;
            float tipTop = dp(62f);

            tmpRect2.set(tipLeft, tipTop, finalW + tipLeft, tipTop + containerH);
            activePaint.setStyle(Paint.Style.FILL);
            activePaint.setColor(Color.argb(225, 12, 18, 30));
            canvas.drawRoundRect(tmpRect2, dp(9f), dp(9f), activePaint);

            activePaint.setStyle(Paint.Style.STROKE);
            activePaint.setStrokeWidth(dp(1f));
            activePaint.setColor(Color.argb(150, 120, 180, 255));
            canvas.drawRoundRect(tmpRect2, dp(9f), dp(9f), activePaint);

            activePaint.setStyle(Paint.Style.FILL);
            activePaint.setColor(Color.WHITE);
            canvas.drawText(hintText, getWidth() / 2f, containerH / 2f + tipTop + dp(5f), activePaint);

            activePaint.setTextAlign(Paint.Align.LEFT);
            activePaint.setStrokeWidth(dp(1.2f));
        }

        // The toast shows only while uptime is before toastUntil, in a fixed 184 dp wide box near
        // the bottom.
        if (SystemClock.uptimeMillis() < toastUntil) {
            activePaint.setStyle(Paint.Style.FILL);
            activePaint.setColor(Color.argb(220, 12, 18, 30));
            canvas.drawRoundRect(new RectF(getWidth() / 2f - dp(92), getHeight() - dp(96f),
                    getWidth() / 2f + dp(92), getHeight() - dp(56f)), dp(10), dp(10), activePaint);

            activePaint.setColor(Color.WHITE);
            activePaint.setTextAlign(Paint.Align.CENTER);
            activePaint.setTextSize(dp(15));
            canvas.drawText(toastText, getWidth() / 2f, getHeight() - dp(70f), activePaint);
        }

        // Leaves the shared Paint neutral for the next draw.
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setTextAlign(Paint.Align.LEFT);
        activePaint.setAlpha(255);
        activePaint.setColorFilter(null);
        activePaint.setColor(Color.WHITE);
    }

    /**
     * Draws the rate with no decimals, centred near the bottom: first in translucent black one
     * pixel right and down as a shadow, then in the text colour.
     */
    public final void drawFps(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(13));
        String fpsText = String.format(Locale.US, "%.0f FPS", fps);

        paint.setColor(Color.argb(190, 0, 0, 0));
        float shadowX = getWidth() / 2f + 1f;
        float height = getHeight();
        canvas.drawText(fpsText, shadowX, height - dp(14f) + 1f, paint);

        paint.setColor(Color.argb(235, 255, 230, 120));
        canvas.drawText(fpsText, getWidth() / 2f, (float) getHeight() - dp(14f), paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.WHITE);
    }

    /**
     * True when the touch lies within a radius of any corner; the radius is 30 dp or 45% of the
     * smaller side, whichever is smaller, so small controls keep room in the middle for moving.
     * Example at density 2 for a 100x60 px control: 60 px against 27 px gives 27.
     */
    public final boolean hitsResizeHandle(TouchControl b, float cx, float cy) {
        float left = toScreenX(b.x);
        float top = toScreenY(b.y);
        float width = b.width * scaleFactor;
        float height = b.height * scaleFactor;
        float hitRadius = Math.min(dp(30), Math.min(width, height) * 0.45f);

        float right = width + left;
        float bottom = top + height;
        List<Pair> corners = ArraysKt.asList(new Pair[]{
                new Pair(left, top),
                new Pair(right, top),
                new Pair(left, bottom),
                new Pair(right, bottom)
        });

        for (Pair corner : corners) {
            float dist = (float) Math.hypot(cx - ((Number) corner.getFirst()).floatValue(), cy - ((Number) corner.getSecond()).floatValue());
            if (dist <= hitRadius) return true;
        }
        return false;
    }

    /**
     * quitSafely lets messages already due run before the looper stops, so key tasks queued before
     * detach still run.
     */
    @Override
    public final void onDetachedFromWindow() {
        dispatchThread.quitSafely();
        super.onDetachedFromWindow();
    }

    /**
     * Returning false while hidden lets touches reach what lies beneath. Edit mode consumes every
     * event; in play mode false comes back only for a first DOWN that hits no control, so the rest
     * of that gesture goes elsewhere.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!overlayVisible) {
            return false;
        }
        if (editMode) {
            if (suppressTouch) {
                // While suppressTouch is set the whole gesture is swallowed until it ends with
                // UP or CANCEL.
                if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    suppressTouch = false;
                }
                return true;
            }

            float x = event.getX();
            float y = event.getY();
            // 测试模式：除按下菜单按钮外，触摸只显示命中控件的按键映射
            if (testMode && (event.getActionMasked() != MotionEvent.ACTION_DOWN || menuButtonAt(x, y) == null)) {
                int actionMasked = event.getActionMasked();
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    testPointer = event.getPointerId(0);
                    updateTestHint(event.getX(), event.getY());
                    return true;
                }
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    int index = event.findPointerIndex(testPointer);
                    if (index >= 0) {
                        updateTestHint(event.getX(index), event.getY(index));
                    }
                    return true;
                }
                if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
                    return true;
                }

                // When the test touch ends the hint stays 1.2 s longer via hintUntil, and a task
                // carrying the current hint text is posted 1250 ms later, just after that limit.
                testPointer = -1;
                if (hintText.length() > 0) {
                    hintUntil = SystemClock.uptimeMillis() + 1200L;
                    String currentHint = hintText;
                    mainHandler.postDelayed(new OverlayTask(this, currentHint, 0), 1250L);
                }
                activeKey = null;
                activeDirection = -1;
                requestRedraw();
                return true;
            }

            int actionMasked = event.getActionMasked();
            // Edit DOWN is tried in priority order: menu row, opacity slider, range slider of a
            // selected pad, handles of the selected control, then a hit control; handles of the
            // selected control win even where another control overlaps, and empty space deselects.
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                primaryPointer = event.getPointerId(0);
                Integer clickedMenu = menuButtonAt(x, y);
                if (clickedMenu != null) {
                    switch (clickedMenu) {
                        case 10:
                            // Saves every control's id, layout-dp position, pixel size and
                            // opacity, plus hitScale for pads, under layout_v1 in list order, the
                            // order loadLayout matches pad entries by; any JSON error shows the
                            // failure toast instead.
                            try {
                                JSONArray btnArray = new JSONArray();
                                for (TouchControl b : buttons) {
                                    String btnId = b.id;
                                    JSONObject btnJson = new JSONObject();
                                    btnJson.put("id", btnId);
                                    btnJson.put("x", b.x);
                                    btnJson.put("y", b.y);
                                    btnJson.put("w", b.width);
                                    btnJson.put("h", b.height);
                                    btnJson.put("opacity", b.opacity);
                                    DpadControl foundDpad = null;
                                    for (DpadControl dpad : dpads) {
                                        if ("__dpad_visual".equals(btnId)) {
                                            foundDpad = dpad;
                                            break;
                                        }
                                    }
                                    if (foundDpad != null) {
                                        btnJson.put("hitScale", foundDpad.hitScale);
                                    }
                                    btnArray.put(btnJson);
                                }
                                getPrefs().edit().putString("layout_v1", new JSONObject().put("buttons", btnArray).toString()).apply();
                                toastText = "已保存布局";
                                toastUntil = SystemClock.uptimeMillis() + 1600L;
                            } catch (Exception exc) {
                                toastText = "保存失败";
                                toastUntil = SystemClock.uptimeMillis() + 1600L;
                            }
                            requestRedraw();
                            break;

                        case 11: {
                            // The saved layout is removed first so loadLayout, which reapplies
                            // layout_v1 when present, rebuilds the defaults from layoutJson. Lists
                            // and pointer state are cleared beforehand because loadLayout appends
                            // to buttons and dpads. With no layout loaded yet only the pref is
                            // removed.
                            getPrefs().edit().remove("layout_v1").apply();
                            JSONObject origLayout = layoutJson;
                            if (origLayout == null) {
                                break;
                            }
                            buttons.clear();
                            dpads.clear();
                            pressedAt.clear();
                            releasedAt.clear();
                            keyHoldCounts.clear();
                            pointerKeys.clear();
                            pointerDpads.clear();
                            pointerButtons.clear();
                            heldPointers.clear();
                            loadLayout(origLayout);
                            selectedKey = null;
                            toastText = "已还原默认布局";
                            toastUntil = SystemClock.uptimeMillis() + 1600L;
                            requestRedraw();
                            break;
                        }

                        // Leaves both edit and test mode and clears selection, returning touches
                        // to play handling.
                        case 12:
                            editMode = false;
                            selectedKey = null;
                            testMode = false;
                            resetSelection();
                            break;

                        case 13:
                            showFps = !showFps;
                            getPrefs().edit().putBoolean("show_fps", showFps).apply();
                            break;

                        case 14:
                            testMode = !testMode;
                            resetSelection();
                            break;

                        case 15:
                            host.dismiss();
                            break;

                        default:
                            break;
                    }
                    // After any menu item the drag mode is cleared so a following MOVE edits
                    // nothing.
                    dragMode = 0;
                    requestRedraw();
                    return true;
                }

                if (selectedKey != null) {
                    RectF sliderRect = opacitySliderRect();
                    // Touches up to 20 dp beyond the thin bar on every side still grab the slider.
                    float padding = dp(20);
                    if (x >= sliderRect.left - padding && x <= sliderRect.right + padding
                            && y >= sliderRect.top - padding && y <= sliderRect.bottom + padding) {
                        dragMode = 4;
                        dragButtonOpacity(x);
                        return true;
                    }
                }

                if (selectedKey != null) {
                    DpadControl selectedDpad = null;
                    for (DpadControl d : dpads) {
                        if ("__dpad_visual".equals(selectedKey)) {
                            selectedDpad = d;
                            break;
                        }
                    }
                    if (selectedDpad != null) {
                        RectF sliderRect = scaleSliderRect();
                        float padding = dp(20);
                        if (x >= sliderRect.left - padding && x <= sliderRect.right + padding
                                && y >= sliderRect.top - padding && y <= sliderRect.bottom + padding) {
                            dragMode = 5;
                            dragDpadScale(x);
                            return true;
                        }
                    }
                }

                TouchControl selectedButton = null;
                for (TouchControl b : buttons) {
                    if (b.id.equals(selectedKey)) {
                        selectedButton = b;
                        break;
                    }
                }
                if (selectedButton != null) {
                    DpadControl selectedDpad = null;
                    for (DpadControl d : dpads) {
                        if ("__dpad_visual".equals(selectedButton.id)) {
                            selectedDpad = d;
                            break;
                        }
                    }
                    // A pad's range corners take precedence over its resize corners when both are
                    // near the touch.
                    if (selectedDpad != null && hitsDpadScaleHandle(selectedButton, selectedDpad, x, y)) {
                        beginDrag(selectedButton, x, y, 3);
                        return true;
                    }
                    if (hitsResizeHandle(selectedButton, x, y)) {
                        beginDrag(selectedButton, x, y, 2);
                        return true;
                    }
                }

                // Otherwise the first visible control hit while stepping with previous() is
                // chosen, and its range corner, resize corner or body selects mode 3, 2 or 1.
                Iterator iterator = new x_2(buttons).iterator();
                TouchControl hitButton = null;
                while (true) {
                    ListIterator it = (ListIterator) ((c0_2) iterator).e;
                    if (!it.hasPrevious()) {
                        break;
                    }
                    TouchControl b = (TouchControl) it.previous();
                    if (b.visible && hitsButton(b, x, y)) {
                        hitButton = b;
                        break;
                    }
                }
                if (hitButton != null) {
                    DpadControl hitDpad = null;
                    for (DpadControl d : dpads) {
                        if ("__dpad_visual".equals(hitButton.id)) {
                            hitDpad = d;
                            break;
                        }
                    }
                    if (hitDpad != null && hitsDpadScaleHandle(hitButton, hitDpad, x, y)) {
                        beginDrag(hitButton, x, y, 3);
                        return true;
                    }
                    if (hitsResizeHandle(hitButton, x, y)) {
                        beginDrag(hitButton, x, y, 2);
                        return true;
                    }
                    beginDrag(hitButton, x, y, 1);
                    return true;
                }
                selectedKey = null;
                dragMode = 0;
                requestRedraw();
                return true;
            }

            if (actionMasked == MotionEvent.ACTION_MOVE) {
                int index = event.findPointerIndex(primaryPointer);
                if (index < 0) {
                    return true;
                }
                TouchControl selectedButton = null;
                for (TouchControl b : buttons) {
                    if (b.id.equals(selectedKey)) {
                        selectedButton = b;
                        break;
                    }
                }
                if (selectedButton == null) {
                    return true;
                }

                String selectedKeyName = selectedButton.id;
                float currX = event.getX(index);
                float currY = event.getY(index);
                float effectiveScale = scaleFactor;
                if (effectiveScale < 0.0001f) {
                    effectiveScale = 0.0001f;
                }

                int mode = dragMode;
                if (mode == 1) {
                    // Move: the pixel delta is divided by density and scaleFactor to get layout
                    // dp. Example: density 2 and scaleFactor 0.5, a 100 px drag moves the control
                    // 100 layout dp; scaleFactor is floored at 0.0001 to avoid dividing by zero.
                    selectedButton.x = (currX - dragStartX) / density / effectiveScale + startX;
                    selectedButton.y = (currY - dragStartY) / density / effectiveScale + startY;
                    syncDpadToButton(selectedKeyName);
                    requestRedraw();
                } else if (mode == 2) {
                    // 以控件中心为基准，按触点到中心的距离比例缩放
                    float centerScreenX = startW * scaleFactor / 2f + toScreenX(startX);
                    float centerScreenY = startH * scaleFactor / 2f + toScreenY(startY);
                    // The factor is the current centre distance over dragRadius, clamped to
                    // 0.08..12, applied to the start size with a 16 px floor per side. Example:
                    // start width 100, dragRadius 50, touch now 75 px from centre: factor 1.5,
                    // width 150.
                    float factor = RangesKt.coerceIn((float) Math.hypot(currX - centerScreenX, currY - centerScreenY) / dragRadius, 0.08f, 12f);

                    int newW = (int) (startW * factor);
                    if (newW < 16) newW = 16;
                    int newH = (int) (startH * factor);
                    if (newH < 16) newH = 16;

                    selectedButton.width = newW;
                    selectedButton.height = newH;

                    float currentScale = scaleFactor;
                    float finalScaleX = currentScale < 0.0001f ? 0.0001f : currentScale;
                    // The new left and top come from toScreenX and toScreenY solved backwards,
                    // px/density minus offset minus half, divided by scaleFactor plus half, so the
                    // control stays centred where it was when the drag began.
                    float newLeftDp = (centerScreenX - newW * currentScale / 2f) / density - offsetX;
                    float halfWidthDp = widthDp / 2f;
                    selectedButton.x = (newLeftDp - halfWidthDp) / finalScaleX + halfWidthDp;

                    float finalScaleY = !(currentScale < 0.0001f) ? currentScale : 0.0001f;
                    float newTopDp = (centerScreenY - newH * currentScale / 2f) / density - offsetY;
                    float halfHeightDp = heightDp / 2f;
                    selectedButton.y = (newTopDp - halfHeightDp) / finalScaleY + halfHeightDp;

                    syncDpadToButton(selectedKeyName);
                    requestRedraw();
                } else if (mode == 3) {
                    DpadControl activeDpad = null;
                    for (DpadControl d : dpads) {
                        if ("__dpad_visual".equals(selectedKeyName)) {
                            activeDpad = d;
                            break;
                        }
                    }
                    if (activeDpad == null) {
                        return true;
                    }
                    // Range drag: hitScale becomes the larger of the horizontal and vertical
                    // distance from the centre relative to half the control size, limited to 1..8.
                    // Example: a 200 px wide pad touched 300 px right of centre gives 600/200 = 3.
                    float centerScreenX = selectedButton.width * scaleFactor / 2f + toScreenX(selectedButton.x);
                    float centerScreenY = selectedButton.height * scaleFactor / 2f + toScreenY(selectedButton.y);
                    float scaledW = selectedButton.width * scaleFactor;
                    float xRatio = Math.abs(currX - centerScreenX) * 2f / (scaledW < 1f ? 1f : scaledW);
                    float scaledH = selectedButton.height * scaleFactor;
                    float yRatio = Math.abs(currY - centerScreenY) * 2f / (scaledH < 1f ? 1f : scaledH);
                    float maxRatio = Math.max(1f, Math.max(xRatio, yRatio));
                    activeDpad.hitScale = maxRatio > 8f ? 8f : maxRatio;
                    requestRedraw();
                } else if (mode == 4) {
                    dragButtonOpacity(currX);
                } else if (mode == 5) {
                    dragDpadScale(currX);
                }
                return true;
            }

            // Lifting any finger, including a non-primary one, ends the drag.
            if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_POINTER_UP) {
                dragMode = 0;
                primaryPointer = -1;
            }
            return true;
        }

        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_MOVE) {
            // Every pointer is updated on each MOVE while controls are on; pad pointers keep
            // steering their pad even after leaving it, since updateDpadPointer clamps the offset,
            // and button pointers may slide to another button.
            for (int i = 0; i < event.getPointerCount(); i++) {
                int pointerId = event.getPointerId(i);
                if (touchEnabled) {
                    float touchX = event.getX(i);
                    float touchY = event.getY(i);

                    DpadControl activeDpad = pointerDpads.get(pointerId);
                    if (activeDpad != null) {
                        updateDpadPointer(pointerId, activeDpad, touchX, touchY);
                    } else if (heldPointers.contains(pointerId)) {
                        TouchControl activeButton = pointerButtons.get(pointerId);
                        if (activeButton == null || !hitsButton(activeButton, touchX, touchY)) {
                            // 手指滑到另一个按钮时切换按下的按钮
                            TouchControl nextButton;
                            // The new target must not lie over a pad, must map at least one key
                            // and must not be a toggle button; otherwise the finger just leaves
                            // its button, which is released with no new press.
                            if (dpadAt(touchX, touchY) != null || (nextButton = buttonAt(touchX, touchY)) == null
                                    || nextButton.keys.isEmpty() || nextButton.togglesControls) {
                                nextButton = null;
                            }
                            if (activeButton != nextButton) {
                                if (activeButton != null) {
                                    pointerButtons.remove(pointerId);
                                    setButtonPressed(activeButton, false);
                                }
                                if (nextButton != null) {
                                    pointerButtons.put(pointerId, nextButton);
                                    setButtonPressed(nextButton, true);
                                }
                            }
                        }
                    }
                }
            }
            return true;
        }
        // A cancelled gesture releases everything; the last finger lifting does the same below.
        if (actionMasked == MotionEvent.ACTION_CANCEL) {
            clearAll();
            return true;
        }
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                clearAll();
                return true;
            }
            // For a finger that is not the last, only that pointer is released: its pad keys if it
            // steered a pad, otherwise its button.
            int actionIndex = event.getActionIndex();
            if (actionIndex < 0) {
                return true;
            }
            int pointerId = event.getPointerId(actionIndex);
            heldPointers.remove(pointerId);
            if (pointerKeys.containsKey(pointerId)) {
                releasePointer(pointerId);
                return true;
            }
            if (pointerButtons.containsKey(pointerId)) {
                TouchControl released = pointerButtons.remove(pointerId);
                setButtonPressed(released, false);
                return true;
            }
            return true;
        }
        if (actionMasked != MotionEvent.ACTION_DOWN && actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }

        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        float touchX = event.getX(actionIndex);
        float touchY = event.getY(actionIndex);

        // Pads take priority over buttons at the touch point; dpadAt returns null while controls
        // are off.
        DpadControl hitDpad = dpadAt(touchX, touchY);
        TouchControl hitButton = (hitDpad == null) ? buttonAt(touchX, touchY) : null;

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && hitButton == null && hitDpad == null) {
            return false;
        }
        if (hitDpad != null) {
            pointerDpads.put(pointerId, hitDpad);
            updateDpadPointer(pointerId, hitDpad, touchX, touchY);
            return true;
        }
        if (hitButton != null) {
            // A toggle button flips touchEnabled, and switching off releases all held keys and
            // buttons first so nothing stays pressed; the toggle is not stored per pointer, so
            // lifting that finger does nothing.
            if (hitButton.togglesControls) {
                boolean wasEnabled = touchEnabled;
                touchEnabled = !wasEnabled;
                if (wasEnabled) {
                    clearAll();
                }
                requestRedraw();
                return true;
            }
            // The pointer goes into both pointerButtons and heldPointers so MOVE can slide it and
            // POINTER_UP can release it.
            if (touchEnabled) {
                pointerButtons.put(pointerId, hitButton);
                heldPointers.add(pointerId);
                setButtonPressed(hitButton, true);
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the menu id whose bounds contain the point, edges included, or null; the first match
     * in row order wins.
     */
    public final Integer menuButtonAt(float x, float y) {
        for (Object menuItem : buildMenuButtons()) {
            Triple item = (Triple) menuItem;
            RectF bounds = (RectF) item.getSecond();
            if (x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom) {
                return (Integer) item.getFirst();
            }
        }
        return null;
    }

    /**
     * Returns the first pad in list order whose touch area, the pad box scaled about its centre by
     * hitScale, contains the point: a rectangle for key-style pads and an inscribed ellipse for
     * stick and cross pads. Example: a 100 px wide pad with hitScale 2 accepts touches up to 100
     * px from its centre horizontally.
     */
    public final DpadControl dpadAt(float cx, float cy) {
        if (!touchEnabled) return null;

        for (DpadControl d : dpads) {
            float sx = toScreenX(d.x);
            float sy = toScreenY(d.y);
            float ww = d.width * scaleFactor;
            float hh = d.height * scaleFactor;
            float centerX = ww / 2f + sx;
            float centerY = hh / 2f + sy;
            float tapScale = d.hitScale;
            float halfW = ww * tapScale / 2f;
            float halfH = hh * tapScale / 2f;
            boolean hit;

            if (!d.joystick && !d.cross) {
                boolean hitX = (cx >= centerX - halfW) && (cx <= centerX + halfW);
                boolean hitY = (cy >= centerY - halfH) && (cy <= centerY + halfH);
                hit = hitX && hitY;
            } else {
                if (halfW <= 0f || halfH <= 0f) continue;
                float nx = (cx - centerX) / halfW;
                float ny = (cy - centerY) / halfH;
                hit = (ny * ny + nx * nx) <= 1f;
            }

            if (hit) {
                return d;
            }
        }
        return null;
    }

    /**
     * Only pads with hitScale above 1.001 have range handles, at the corners of the enlarged box,
     * with a grab radius of 28 dp or 45% of that box's smaller side, whichever is smaller.
     */
    public final boolean hitsDpadScaleHandle(TouchControl b, DpadControl dpad, float cx, float cy) {
        if (!(dpad.hitScale <= 1.001f)) {
            float hitScale = dpad.hitScale;
            float w = b.width * scaleFactor * hitScale;
            float h = b.height * scaleFactor * hitScale;
            float centerX = b.width * scaleFactor / 2f + toScreenX(b.x);
            float centerY = b.height * scaleFactor / 2f + toScreenY(b.y);
            float hitLeft = centerX - w / 2f;
            float hitTop = centerY - h / 2f;
            float hitRadius = Math.min(dp(28), Math.min(w, h) * 0.45f);

            float hitRight = w + hitLeft;
            float hitBottom = hitTop + h;
            List<Pair> corners = ArraysKt.asList(new Pair[]{
                    new Pair(hitLeft, hitTop),
                    new Pair(hitRight, hitTop),
                    new Pair(hitLeft, hitBottom),
                    new Pair(hitRight, hitBottom)
            });

            for (Pair corner : corners) {
                float dist = (float) Math.hypot(cx - ((Number) corner.getFirst()).floatValue(), cy - ((Number) corner.getSecond()).floatValue());
                if (dist <= hitRadius) return true;
            }
        }
        return false;
    }

    /**
     * 42% of the view width, centred, 10 dp tall at 152 dp from the top, below the opacity slider
     * at 96 dp so both fit for a selected pad; drawing and touch code share this rect.
     */
    public final RectF scaleSliderRect() {
        float w = getWidth() * 0.42f;
        float h = dp(10);
        float left = (getWidth() - w) / 2f;
        float top = dp(152);
        return new RectF(left, top, w + left, h + top);
    }

    /**
     * Equal values are ignored so a steady rate causes no repaints, and a change repaints only
     * while the counter is shown.
     */
    public final void setFps(float value) {
        if (value == fps) return;
        fps = value;
        if (showFps) requestRedraw();
    }

    /**
     * Hiding releases every held key, since hidden views ignore touches and could not release them
     * later.
     */
    public final void setOverlayVisible(boolean visible) {
        this.overlayVisible = visible;
        if (!visible) {
            clearAll();
        }
        requestRedraw();
    }

    /**
     * scaleFactor fits the display-sized layout into the surface, capped at 1 so controls shrink
     * but are not enlarged, and the offsets centre the result. Example at density 2: a 1800x1000
     * px surface is 900x500 dp; against a 900x400 dp display the ratios are 1 and 1.25, giving
     * scaleFactor 1, offsetX 0 and offsetY 50 dp. A zero-sized surface keeps the old values, and
     * the bitmap cache is dropped since sizes change.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (width > 0 && height > 0) {
            float screenWidthDp = width / density;
            float screenHeightDp = height / density;
            float rawScale = Math.min(screenWidthDp / widthDp, screenHeightDp / heightDp);
            if (rawScale > 1f) {
                rawScale = 1f;
            }
            scaleFactor = rawScale;
            offsetX = (screenWidthDp - widthDp * rawScale) / 2f;
            offsetY = (screenHeightDp - heightDp * rawScale) / 2f;
        }
        bitmapCache.clear();
        requestRedraw();
    }

    /**
     * Asks for the first repaint, since requests made before the surface existed were dropped.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        requestRedraw();
    }

    /**
     * Pending repaints are removed so none runs after the surface is gone.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        mainHandler.removeCallbacks(redrawTask);
    }

    /**
     * Returns the first control hit while stepping with previous(), skipping those that cannot
     * press: with controls off only toggle buttons qualify; with controls on, toggle buttons and
     * buttons with keys. Pad entries have empty keys, so they never match here, and visibility is
     * not checked.
     */
    public final TouchControl buttonAt(float cx, float cy) {
        Iterator iterator = new x_2(buttons).iterator();
        while (true) {
            ListIterator it = (ListIterator) ((c0_2) iterator).e;
            if (!it.hasPrevious()) break;
            TouchControl c = (TouchControl) it.previous();
            if (!c.togglesControls && (!touchEnabled || c.keys.isEmpty())) continue;
            if (hitsButton(c, cx, cy)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Converts a layout x in dp to surface pixels: the offset from the display centre is scaled by
     * scaleFactor, shifted by offsetX, then rounded through dp(). Example: widthDp 900,
     * scaleFactor 1, offsetX 0, density 2 and x 100 give 200 px.
     */
    public final float toScreenX(float designX) {
        float half = widthDp / 2f;
        return dp(half + ((designX - half) * scaleFactor + offsetX));
    }

    /**
     * Same mapping as toScreenX for y, using heightDp and offsetY.
     */
    public final float toScreenY(float designY) {
        float half = heightDp / 2f;
        return dp(half + ((designY - half) * scaleFactor + offsetY));
    }

    /**
     * Appends controls from json to buttons and dpads without clearing them, so callers must clear
     * both before loading again, then reapplies any layout saved under layout_v1. Entries with
     * control or kind "dpad" yield a pad entry in buttons plus a DpadControl; other entries yield
     * one button, skipped without a key unless forceExport or toggleControls is set.
     */
    public final void loadLayout(JSONObject json) {
        this.layoutJson = json;
        dpadVectors.clear();
        JSONArray arr = json.optJSONArray("buttons");
        if (arr == null) arr = new JSONArray();

        // With a "version" field of 2 or more, x, y, width and height are fractions of the
        // 2160x972 canvas, scaled and shifted by the letterbox; otherwise they are CSS-style
        // strings read by parseDimension.
        boolean normalized = json.optInt("version", 1) >= 2;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject b = arr.optJSONObject(i);
            if (b == null) continue;

            if ("dpad".equals(b.optString("control")) || "dpad".equals(b.optString("kind"))) {
                LinkedHashMap<String, String> css = new LinkedHashMap<>();
                JSONObject cssObj = b.optJSONObject("css");
                if (cssObj != null) {
                    Iterator<String> cssKeys = cssObj.keys();
                    if (cssKeys != null) {
                        while (cssKeys.hasNext()) {
                            String cssKey = cssKeys.next();
                            JSONObject currentCss = b.optJSONObject("css");
                            String v = currentCss != null ? currentCss.optString(cssKey) : null;
                            css.put(cssKey, v != null ? v : "");
                        }
                    }
                }
                Bitmap dpadImage = loadBitmap(b.optString("image"));
                float w, h, x, y;

                // Example with scale 0.4115 and letterboxX 5.6: width 0.25 gives 0.25*2160*0.4115,
                // about 222 dp, and x 0.5 gives about 450 dp. With keepRatio and an image, height
                // follows the image's aspect instead.
                if (normalized) {
                    w = (float) b.optDouble("width", 0.25) * LOGICAL_W * scale;
                    h = (float) b.optDouble("height", 0.25) * LOGICAL_H * scale;
                    boolean keepRatio = b.optBoolean("keepRatio", true);
                    if (keepRatio && dpadImage != null && dpadImage.getWidth() > 0) {
                        h = dpadImage.getHeight() * w / dpadImage.getWidth();
                    }
                    x = (float) b.optDouble("x", 0.0) * LOGICAL_W * scale + letterboxX;
                    y = (float) b.optDouble("y", 0.0) * LOGICAL_H * scale + letterboxY;
                } else {
                    w = parseDimension(css.get("width"), widthDp, 132f);
                    h = parseDimension(css.get("height"), heightDp, 132f);
                    // left wins over right and top over bottom; right and bottom measure the far
                    // edge from the display edge, so the size is subtracted. Example: right 20
                    // with width 132 on a 900 dp display gives x 748.
                    if (css.containsKey("left")) {
                        x = parseDimension(css.get("left"), widthDp, 0f);
                    } else if (css.containsKey("right")) {
                        x = widthDp - parseDimension(css.get("right"), widthDp, 0f) - w;
                    } else {
                        x = 0f;
                    }
                    if (css.containsKey("top")) {
                        y = parseDimension(css.get("top"), heightDp, 0f);
                    } else if (css.containsKey("bottom")) {
                        y = heightDp - parseDimension(css.get("bottom"), heightDp, 0f) - h;
                    } else {
                        y = 0f;
                    }
                }

                // The pad's visible part is a button entry with empty keys, so buttonAt skips it
                // and only dpadAt routes touches to the pad; an alpha-only copy of the pad image
                // is made here and passed with it.
                Bitmap alphaMask = dpadImage != null ? dpadImage.extractAlpha() : null;
                int widthPx = dp(w);
                int heightPx = dp(h);
                float opacity = RangesKt.coerceIn((float) b.optDouble("opacity", 1.0), 0f, 1f);
                buttons.add(new TouchControl("__dpad_visual", "__dpad_visual", CollectionsKt.emptyList(), null,
                        dpadImage, null, alphaMask, x, y, widthPx, heightPx, true, false, opacity, null, 0f, 212992));

                JSONObject keysObj = b.optJSONObject("keys");
                JSONArray keysArr = b.optJSONArray("keys");
                String dpadStyle = b.optString("dpadStyle", "keys");
                boolean isJoystick = "joystick".equals(dpadStyle);
                boolean isCross = "cross".equals(dpadStyle);
                String[] dpadKeyNames = new String[4];
                int dpadWidthPx = dp(w);
                int dpadHeightPx = dp(h);
                // Keys default to w, a, s, d in the order up, left, down, right that every
                // direction switch in this class relies on.
                dpadKeyNames[0] = readString(keysObj, keysArr, 0, "up", "w");
                dpadKeyNames[1] = readString(keysObj, keysArr, 1, "left", "a");
                dpadKeyNames[2] = readString(keysObj, keysArr, 2, "down", "s");
                dpadKeyNames[3] = readString(keysObj, keysArr, 3, "right", "d");
                List dpadKeys = ArraysKt.asList(dpadKeyNames);

                // Any dpadMode other than "4" gives an 8-way pad; hitScale below 1 is raised to 1
                // so the touch area is not smaller than the drawn box.
                boolean dpadEightWay = !"4".equals(b.optString("dpadMode", "8"));
                float hitScale = (float) b.optDouble("hitScale", 1.0);
                if (hitScale < 1f) hitScale = 1f;

                boolean directionHighlight = b.optBoolean("directionHighlight", true);
                float directionHighlightOpacity = RangesKt.coerceIn((float) b.optDouble("directionHighlightOpacity", 0.75), 0f, 1f);
                float directionHighlightDistance = RangesKt.coerceIn((float) b.optDouble("directionHighlightDistance", 0.27), 0.1f, 0.85f);
                float stickKnobScale = RangesKt.coerceIn((float) b.optDouble("stickKnobScale", 0.42), 0.2f, 0.6f);
                float stickDeadzone = RangesKt.coerceIn((float) b.optDouble("stickDeadzone", 0.15), 0.05f, 0.35f);

                // Base and knob images are loaded only for the joystick style.
                Bitmap baseImg = isJoystick ? loadBitmap(b.optString("baseImage")) : null;
                Bitmap knobImg = isJoystick ? loadBitmap(b.optString("knobImage")) : null;
                dpads.add(new DpadControl(x, y, dpadWidthPx, dpadHeightPx, dpadKeys, dpadEightWay, hitScale,
                        directionHighlight, directionHighlightOpacity, directionHighlightDistance,
                        isJoystick, isCross, stickKnobScale, stickDeadzone, baseImg, knobImg));
            } else {
                String key = b.optString("key");
                boolean forceExport = b.optBoolean("forceExport", false);
                boolean toggleControls = b.optBoolean("toggleControls", false);
                if (key.length() == 0 && !forceExport && !toggleControls) continue;

                // A "keys" array lists every key the button holds, dropping empty entries; without
                // it the single key is used, which can be empty for forceExport or toggle buttons.
                ArrayList<String> keyList = new ArrayList<>();
                JSONArray keysArr = b.optJSONArray("keys");
                if (keysArr != null) {
                    for (int k = 0; k < keysArr.length(); k++) {
                        String entry = keysArr.optString(k);
                        if (entry.length() > 0) {
                            keyList.add(entry);
                        }
                    }
                }
                if (keyList.isEmpty()) {
                    keyList.add(key);
                }

                LinkedHashMap<String, String> css = new LinkedHashMap<>();
                JSONObject cssObj = b.optJSONObject("css");
                if (cssObj != null) {
                    Iterator<String> cssKeys = cssObj.keys();
                    while (cssKeys.hasNext()) {
                        String cssKey = cssKeys.next();
                        css.put(cssKey, cssObj.optString(cssKey));
                    }
                }

                Bitmap normal = loadBitmap(b.optString("image"));
                Bitmap pressed = loadBitmap(b.optString("pressedImage"));

                float w, h, x, y;
                if (normalized) {
                    w = (float) b.optDouble("width", 0.1) * LOGICAL_W * scale;
                    h = (float) b.optDouble("height", 0.1) * LOGICAL_H * scale;
                    boolean keepRatio = b.optBoolean("keepRatio", true);
                    if (keepRatio && normal != null && normal.getWidth() > 0) {
                        h = normal.getHeight() * w / normal.getWidth();
                    }
                    x = (float) b.optDouble("x", 0.0) * LOGICAL_W * scale + letterboxX;
                    y = (float) b.optDouble("y", 0.0) * LOGICAL_H * scale + letterboxY;
                } else {
                    w = parseDimension(css.get("width"), widthDp, 88f);
                    h = parseDimension(css.get("height"), heightDp, 88f);
                    if (css.containsKey("left")) {
                        x = parseDimension(css.get("left"), widthDp, 0f);
                    } else if (css.containsKey("right")) {
                        x = widthDp - parseDimension(css.get("right"), widthDp, 0f) - w;
                    } else {
                        x = 0f;
                    }
                    if (css.containsKey("top")) {
                        y = parseDimension(css.get("top"), heightDp, 0f);
                    } else if (css.containsKey("bottom")) {
                        y = heightDp - parseDimension(css.get("bottom"), heightDp, 0f) - h;
                    } else {
                        y = 0f;
                    }
                }

                String id = b.optString("id");
                // Unnamed buttons get an id from their array index, so saved layouts match them
                // only while the entry order stays the same.
                if (id.length() == 0) id = "button_" + i;

                String labelStr = b.optString("label");
                if (labelStr.length() == 0) labelStr = null;

                int widthPx = dp(w);
                int heightPx = dp(h);

                boolean visible = b.optBoolean("visible", true);
                float opacity = RangesKt.coerceIn((float) b.optDouble("opacity", 1.0), 0f, 1f);
                String builtinColor = b.optString("builtinColor", "slate");
                float textScale = RangesKt.coerceIn((float) b.optDouble("textScale", 0.34), 0.2f, 0.5f);
                buttons.add(new TouchControl(id, key, keyList, labelStr, normal, pressed, null, x, y, widthPx, heightPx, visible, toggleControls, opacity, builtinColor, textScale, 4160));
                Log.i("FlashPort", "btn key=" + key + " normalized=" + normalized + " css=" + css + " -> x=" + x + " y=" + y + " w=" + w + " h=" + h);
            }
        }
        Log.i("FlashPort", "load buttons=" + buttons.size());

        // 应用已保存的布局（位置、尺寸、透明度、触摸范围）
        String saved = getPrefs().getString("layout_v1", null);
        // Saved entries override position, pixel size, opacity and pad hitScale where present,
        // else the loaded values stay; unknown ids are skipped, and a parse error stops applying
        // the rest while keeping what was applied so far.
        if (saved != null) {
            try {
                JSONArray savedButtons = new JSONObject(saved).optJSONArray("buttons");
                if (savedButtons != null) {
                    // Every pad's button has the same id, so an entry goes to the first control
                    // with its id that no earlier entry took, as the save menu wrote them in order.
                    ArrayList<TouchControl> taken = new ArrayList<>();
                    for (int s = 0; s < savedButtons.length(); s++) {
                        JSONObject item = savedButtons.optJSONObject(s);
                        if (item == null) continue;
                        String savedId = item.optString("id");
                        TouchControl button = null;
                        for (TouchControl candidate : buttons) {
                            if (candidate.id.equals(savedId) && !taken.contains(candidate)) {
                                button = candidate;
                                break;
                            }
                        }
                        if (button != null) {
                            taken.add(button);
                            // Save and load share units: layout dp for x and y, pixels for w and
                            // h.
                            button.x = (float) item.optDouble("x", button.x);
                            button.y = (float) item.optDouble("y", button.y);
                            button.width = item.optInt("w", button.width);
                            button.height = item.optInt("h", button.height);
                            button.opacity = RangesKt.coerceIn((float) item.optDouble("opacity", button.opacity), 0f, 1f);
                            DpadControl dpad = null;
                            for (DpadControl d : dpads) {
                                if ("__dpad_visual".equals(savedId)) {
                                    dpad = d;
                                    break;
                                }
                            }
                            if (dpad != null) {
                                float hitScale = (float) item.optDouble("hitScale", dpad.hitScale);
                                if (hitScale < 1f) hitScale = 1f;
                                dpad.hitScale = hitScale;
                            }
                            syncDpadToButton(savedId);
                        }
                    }
                }
            } catch (Exception e) {
                // 已保存布局损坏时忽略
            }
        }
    }

    /**
     * Reads an image from the app assets by path; a null or blank path, a missing file or any
     * exception while opening gives null, and decodeStream also returns null for undecodable data.
     * closeFinally closes the stream on both the normal and the failing path.
     */
    public final Bitmap loadBitmap(String path) {
        if (path == null || StringsKt.isBlank(path)) return null;
        try {
            InputStream stream = getContext().getAssets().open(path);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Throwable error) {
                CloseableKt.closeFinally(stream, error);
                throw error;
            }
            CloseableKt.closeFinally(stream, null);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    // 解析 CSS 尺寸：支持 Xvmin / X% / Xdp / Xpx / 裸数字；空值、"auto" 或无法解析时返回 fallback。
    public final float parseDimension(String raw, float basisDp, float fallback) {
        // Examples: "50%" with basis 800 gives 400, "10vmin" with a 360 dp short side gives 36,
        // "12dp", "12px" and "12" all give 12 with no density conversion, and "auto" or "abc"
        // gives fallback. An unreadable number before vmin or % gives 0, while before dp or px it
        // gives fallback.
        if (raw == null || StringsKt.isBlank(raw)) return fallback;
        if (raw.equals("auto")) return fallback;
        // "auto" is compared before trimming and lower-casing, so variants such as " AUTO " reach
        // the last branch and also return fallback.
        String lower = StringsKt.trim(raw).toString().toLowerCase(Locale.ROOT);

        if (lower.endsWith("vmin")) {
            Float num = StringsKt.toFloatOrNull(StringsKt.dropLast(lower, 4));
            float value = num != null ? num.floatValue() : 0f;
            return value / 100f * minSideDp;
        } else if (lower.endsWith("%")) {
            Float num = StringsKt.toFloatOrNull(StringsKt.dropLast(lower, 1));
            float value = num != null ? num.floatValue() : 0f;
            return value / 100f * basisDp;
        } else if (lower.endsWith("dp")) {
            Float num = StringsKt.toFloatOrNull(StringsKt.dropLast(lower, 2));
            return num != null ? num.floatValue() : fallback;
        } else if (lower.endsWith("px")) {
            Float num = StringsKt.toFloatOrNull(StringsKt.dropLast(lower, 2));
            return num != null ? num.floatValue() : fallback;
        } else if (StringsKt.toFloatOrNull(lower) != null) {
            return Float.parseFloat(lower);
        } else {
            return fallback;
        }
    }

    /**
     * 42% of the view width, centred, 10 dp tall at 96 dp from the top; drawOverlay and the DOWN
     * handler both use this rect, with 20 dp of grab padding on touch.
     */
    public final RectF opacitySliderRect() {
        float w = getWidth() * 0.42f;
        float h = dp(10);
        float left = (getWidth() - w) / 2f;
        float top = dp(96);
        return new RectF(left, top, w + left, h + top);
    }
}
