package com.garnenex.base.ui.alert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps a blurred picture of a screen for the overlay that opens over it: the screen is drawn
 * into a bitmap by show() before the overlay starts, and the overlay takes it with loadBitmap()
 * and drops it with markAsShown(). Pictures are kept per alert type for the whole process.
 */
public class AlertView {

    public enum AlertType {
        ALL_GOOD,
        ALERT,
        DEVICE_SCAN_INFO
    }

    /** The picture is drawn at this fraction of the screen size before blurring. */
    private static final int SCALE_DOWN = 4;
    private static final int BLUR_RADIUS = 3;

    private static final Map<AlertType, Bitmap> PICTURES = new EnumMap<>(AlertType.class);

    private final Context context;

    public AlertView(Context context) {
        this.context = context;
    }

    /**
     * Draws the view into the picture kept for the given type, blurred unless blur is false. A
     * view that has not been laid out yet leaves no picture.
     */
    public void show(View view, AlertType type, boolean blur) {
        final int width = view.getWidth();
        final int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            synchronized (PICTURES) {
                PICTURES.remove(type);
            }
            return;
        }

        final int scale = blur ? SCALE_DOWN : 1;
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width / scale), Math.max(1, height / scale),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        view.draw(canvas);

        if (blur) {
            boxBlur(bitmap, BLUR_RADIUS);
        }

        synchronized (PICTURES) {
            PICTURES.put(type, bitmap);
        }
    }

    /**
     * The picture kept for the type, or null when none was taken.
     */
    public Bitmap loadBitmap(AlertType type) {
        synchronized (PICTURES) {
            return PICTURES.get(type);
        }
    }

    /**
     * Drops the picture of the type once an overlay has shown it.
     */
    public void markAsShown(AlertType type) {
        synchronized (PICTURES) {
            PICTURES.remove(type);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * One horizontal and one vertical pass of a running-average box blur.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        final int[] out = new int[w * h];
        blurPass(pixels, out, w, h, radius, 1, w);
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Blurs lines of the given length; step walks along a line and lineStep from one line to the
     * next.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            final int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    final int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
