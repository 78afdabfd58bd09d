/*
 * blur runs boxBlur on the background pool and delivers the result, or an error, on the main
 * thread. boxBlur shrinks the bitmap by scale, then blurs it with a horizontal and a vertical
 * averaging pass that alternate between two pixel arrays.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.threading.ThreadUtils2;

/** Blurs a bitmap off the main thread (a box blur of the scaled image), answering on the main thread. */
public final class BlurUtils {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onError();
    }

    private BlurUtils() {
    }

    public static void blur(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        ThreadUtils2.runOnBackgroundPool(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                try {
                    result = boxBlur(bitmap, scale, radius);
                } catch (RuntimeException e) {
                    result = null;
                }
                final Bitmap blurred = result;
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (blurred == null) {
                            callback.onError();
                        } else {
                            callback.onBlurred(blurred);
                        }
                    }
                });
            }
        });
    }

    static Bitmap boxBlur(Bitmap source, float scale, int radius) {
        // At least 1 pixel per side: a 200x100 bitmap at scale 0.1 becomes 20x10, and at 0.001 it
        // becomes 1x1.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        scaled.getPixels(in, 0, w, 0, 0, w, h);
        // Rows go first (step 1 within a row, w between rows) into out. Columns follow (step w, 1
        // between columns) back into in, which then holds the final pixels.
        pass(in, out, w, h, radius, 1, w);
        pass(out, in, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each line (length len, count lines) over 2 * radius + 1 pixels. */
    private static void pass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts what remains: with radius 2,
                // pixel 0 averages pixels 0 to 2, so n is 3. A negative radius leaves n at 0, and
                // the division throws ArithmeticException.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[line * lineStep + k * step];
                    // Unsigned shift for alpha, so a set top bit does not make the value negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
