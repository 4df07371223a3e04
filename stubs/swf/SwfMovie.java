// Stand-in for the Flash engine: reads a SWF movie's header and draws plain stage-size frames (the movie's background, a bar that moves each frame, the held keys).
package swf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class SwfMovie {

    /** "FWS" (plain) or "CWS" (zlib-compressed body). */
    public final String signature;
    public final int version;
    /** Uncompressed file length from the header. */
    public final int fileLength;
    /** Stage size in pixels (the header's RECT is in twips, 20 to a pixel). */
    public final int width;
    public final int height;
    public final float frameRate;
    public final int frameCount;
    /** From the first SetBackgroundColor tag; white when there is none. */
    public final int background;
    public final Bitmap bitmap;
    /** The keys held now, by name. Guarded by this. */
    public final Set<String> heldKeys = new LinkedHashSet<>();
    public int frame;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Throws IOException with a message for a file that is not a SWF or is cut short. */
    public SwfMovie(byte[] data) throws IOException {
        signature = data.length < 8 ? "" : new String(data, 0, 3, "ISO-8859-1");
        if (signature.equals("ZWS")) {
            throw new IOException("LZMA-compressed SWF (ZWS) is not supported");
        }
        if (!signature.equals("FWS") && !signature.equals("CWS")) {
            throw new IOException("Not a SWF file: it starts with neither FWS nor CWS");
        }
        version = data[3] & 0xff;
        fileLength = u16(data, 4) | u16(data, 6) << 16;
        byte[] body = Arrays.copyOfRange(data, 8, data.length);
        try {
            if (signature.equals("CWS")) {
                Inflater inflater = new Inflater();
                inflater.setInput(body);
                body = new byte[Math.max(0, fileLength - 8)];
                int n = inflater.inflate(body);
                inflater.end();
                body = Arrays.copyOf(body, n);
            }
            // RECT: 5 bits of field size, then xMin, xMax, yMin, yMax as signed fields.
            int nbits = (body[0] & 0xff) >>> 3;
            width = (bits(body, 5 + nbits, nbits) - bits(body, 5, nbits)) / 20;
            height = (bits(body, 5 + 3 * nbits, nbits) - bits(body, 5 + 2 * nbits, nbits)) / 20;
            int pos = (5 + 4 * nbits + 7) / 8;
            // Frame rate is 8.8 fixed point, little-endian.
            frameRate = u16(body, pos) / 256f;
            frameCount = u16(body, pos + 2);
            background = findBackground(body, pos + 4);
        } catch (DataFormatException | ArrayIndexOutOfBoundsException e) {
            throw new IOException("Broken SWF file: " + e);
        }
        if (width <= 0 || height <= 0) {
            throw new IOException("Broken SWF file: empty stage " + width + "x" + height);
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    /** The signed field of n bits at bit position pos, most significant bit first. */
    private static int bits(byte[] b, int pos, int n) {
        int v = 0;
        for (int i = pos; i < pos + n; i++) {
            v = v << 1 | (b[i >> 3] >> (7 - (i & 7))) & 1;
        }
        return n == 0 ? 0 : v << (32 - n) >> (32 - n);
    }

    /** Walks the tags (code and length in a 16-bit header, long lengths in 32 more bits). */
    private static int findBackground(byte[] b, int pos) {
        while (pos + 2 <= b.length) {
            int code = u16(b, pos) >>> 6;
            int length = u16(b, pos) & 0x3f;
            pos += 2;
            if (length == 0x3f) {
                length = u16(b, pos) | u16(b, pos + 2) << 16;
                pos += 4;
            }
            if (code == 0) {
                break;
            }
            if (code == 9 && length >= 3) {
                return 0xff000000 | (b[pos] & 0xff) << 16 | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff);
            }
            pos += length;
        }
        return 0xffffffff;
    }

    public synchronized void keyEvent(String key, boolean pressed) {
        if (pressed) {
            heldKeys.add(key);
        } else {
            heldKeys.remove(key);
        }
    }

    /** Draws the current frame into bitmap and moves on to the next (looping). */
    public synchronized void drawFrame() {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        int contrast = 0xff000000 | ~background;
        paint.setColor(contrast);
        int bar = Math.max(1, width / 10);
        float x = frameCount > 1 ? (float) frame * (width - bar) / (frameCount - 1) : 0;
        canvas.drawRect(x, 0, x + bar, height, paint);
        paint.setTextSize(Math.max(10, height / 12f));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("frame " + (frame + 1) + "/" + frameCount + (heldKeys.isEmpty() ? "" : " keys " + heldKeys), width / 2f, height / 2f, paint);
        frame = frameCount > 0 ? (frame + 1) % frameCount : 0;
    }
}
