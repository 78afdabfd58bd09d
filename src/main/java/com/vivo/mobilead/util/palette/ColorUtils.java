/*
 * Provides colour maths on packed ARGB ints: alpha compositing, relative luminance, contrast
 * ratio, a search for the lowest usable foreground alpha, and RGB to HSL conversion. findMinAlpha
 * relies on contrastRatio. contrastRatio flattens a translucent foreground onto the background
 * with compositeColor before comparing luminances. colorToHsl unpacks the channels for rgbToHsl,
 * which writes into a caller-supplied array of at least three floats.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import app.crypto.text.StringDecoder;

public class ColorUtils {

    public static int compositeColor(int foreground, int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        int a = blendAlpha(fgAlpha, bgAlpha);
        int r = blendChannel(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        int g = blendChannel(Color.green(foreground), fgAlpha, Color.green(background),  bgAlpha, a);
        int b = blendChannel(Color.blue(foreground), fgAlpha, Color.blue(background),  bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    private static int blendAlpha(int alpha1, int alpha2) {
        // Source-over alpha in 0..255. For example, two alphas of 128 give 255 - 127*127/255 = 255
        // - 63 = 192.
        return 0xFF - (((0xFF - alpha2) * (0xFF - alpha1)) / 0xFF);
    }

    private static int blendChannel(int c1, int a1, int c2, int a2, int a) {
        if (a == 0) return 0;
        // Weights the foreground by 255*a1 and the background by a2*(255-a1), then normalises by
        // the combined alpha. An opaque foreground (a1=255) returns c1 unchanged. A combined alpha
        // of 0 returns 0 to avoid dividing by zero.
        return ((0xFF * c1 * a1) + (c2 * a2 * (0xFF - a1))) / (a * 0xFF);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 108));
        }
        // Keeps the RGB bits and replaces only the top byte. The range check above keeps alpha
        // within 8 bits.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static double relativeLuminance(int color) {
        double red = Color.red(color) / 255d;
        // Linearises each sRGB channel before weighting, so 255 maps to 1.0 and 0 maps to 0.0.
        red = red < 0.03928 ? red / 12.92 : Math.pow((red + 0.055) / 1.055, 2.4);
        double green = Color.green(color) / 255d;
        green = green < 0.03928 ? green / 12.92 : Math.pow((green + 0.055) / 1.055, 2.4);
        double blue = Color.blue(color) / 255d;
        blue = blue < 0.03928 ? blue / 12.92 : Math.pow((blue + 0.055) / 1.055, 2.4);
        // The weights sum to 1, so white gives 1.0, black gives 0.0, and every colour falls in
        // between.
        return (0.2126 * red) + (0.7152 * green) + (0.0722 * blue);
    }

    public static double contrastRatio(int foreground, int background) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 41));
        }

        if (Color.alpha(foreground) < 255) {
            foreground = compositeColor(foreground, background);
        }

        final double luminance1 = relativeLuminance(foreground) + 0.05;
        final double luminance2 = relativeLuminance(background) + 0.05;

        // The 0.05 offsets keep the ratio finite and at least 1. White on black gives 1.05 / 0.05
        // = 21.
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    public static int findMinAlpha(final int foreground, final int background, final float minContrastRatio) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 201));
        }

        final int testForeground = withAlpha(foreground, 255);
        final double testRatio = contrastRatio(testForeground, background);
        // If even the fully opaque foreground misses the target, no alpha can meet it, so -1 is
        // returned.
        if (testRatio < minContrastRatio) {
            return -1;
        }

        int numIterations = 0;
        int minAlpha = 0;
        int maxAlpha = 255;
        // Binary search that keeps maxAlpha at a value known to pass. If every alpha passes, the
        // tests go 127, 63, 31, 15, 7, and the loop stops with 7 rather than 0, because the range
        // must be at most 10.
        while (numIterations <= 10 && (maxAlpha - minAlpha) > 10) {
            int testAlpha = (minAlpha + maxAlpha) / 2;
            int testColor = withAlpha(testForeground, testAlpha);
            double ratio = contrastRatio(testColor, background);
            if (ratio < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }
            numIterations++;
        }
        return maxAlpha;
    }

    /**
     * 这里是讲R、G、B值转成h、s、l值
     */
    public static void rgbToHsl(int r, int g, int b, float[] hsl) {
        //讲r、g、b 除以 255
        final float rf = r / 255f;
        final float gf = g / 255f;
        final float bf = b / 255f;

        //将最大值作为max最大值，最小值作为min最小值
        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));

        //得到差值c
        final float deltaMaxMin = max - min;

        //L=([max(R,G,B) + min(R,G,B)] / 2)，所以亮度L的取值范围是[0,1]
        float h, s;
        //L=(max+min)/2;
        float l = (max + min) / 2f;

        // Saturation's denominator 1-|2l-1| is zero only at l=0 or l=1, and both require max ==
        // min. The else branch therefore never divides by zero.
        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            if (max == rf) {
                // Java's % keeps the sign, so this can be negative. For magenta (255,0,255), h =
                // -1 gives -60, which the step below turns into 300.
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }
            //S =(max-min)/(1-|L*2-1|)
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        hsl[0] = (h * 60f) % 360f;
        if (hsl[0] < 0) {
            hsl[0] += 360f;
        }
        //clamp这个方法是把值限制在区间内
        hsl[0] = clamp(hsl[0], 0f, 360f);
        hsl[1] = clamp(s, 0f, 1f);
        hsl[2] = clamp(l, 0f, 1f);
    }

    /**
     * 主要是区分最小值和最大值的区间，min-max之间，保持原值不变，否则就是max||min
     */
    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Alpha is ignored. Only the RGB channels feed the conversion.
     */
    public static void colorToHsl(int color, float[] hsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), hsl);
    }
}
