package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import app.crypto.text.Base64CipherKt;

/**
 * An color quantizer based on the Median-cut algorithm, but optimized for picking out distinct
 * colors rather than representation colors.
 * <p/>
 * The color space is represented as a 3-dimensional cube with each dimension being an RGB
 * component. The cube is then repeatedly divided until we have reduced the color space to the
 * requested number of colors. An average color is then generated from each cube.
 * <p/>
 * What makes this different to median-cut is that median-cut divided cubes so that all of the cubes
 * have roughly the same population, where this quantizer divides boxes based on their color volume.
 * This means that the color space is divided into distinct colors, rather than representative
 * colors.
 */
public final class ColorQuantizer {

    private static final Comparator<ColorBox> VOLUME_COMPARATOR = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            return rhs.getVolume() - lhs.getVolume();
        }
    };

    /**
     * Quantized colors
     */
    public final List<Palette.Swatch> palette;

    /**
     * Histogram - stores counts of each bin value
     */
    public final int[] histogram;

    /**
     * List of distinct colors
     */
    public final int[] distinctColors;

    /**
     * Temporary buffer for HSL conversion
     */
    private final float[] hslBuffer = new float[3];

    public final Palette.Filter[] filters;

    public ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;

        // Generate histogram of our bitmap. We quantize the image by dropping
        // the lower bits of each component. This lessens the impact of 'noise' in the
        // image
        int[] hist = histogram = new int[32768];

        for (int i = 0; i < pixels.length; i++) {
            int quantizedColor = quantizeRgb555(pixels[i]);
            // Now update the pixel value so we only have the quantized value
            pixels[i] = quantizedColor;
            // And update the histogram
            hist[quantizedColor]++;
        }

        int distinctColorCount = 0;
        for (int color = 0; color < hist.length; color++) {
            if (hist[color] > 0 && shouldIgnoreColor(color)) {
                // If we should ignore the color, set the population to 0
                hist[color] = 0;
            }
            if (hist[color] > 0) {
                // If the color has population, increase the distinct color count
                distinctColorCount++;
            }
        }
        // We now know how many distinct colors there are with population > 0. Now create an
        // array up that size, and populate it with the indexes of the distinct colors
        distinctColors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        for (int color = 0; color < hist.length; color++) {
            if (hist[color] > 0) {
                distinctColors[distinctColorIndex++] = color;
            }
        }

        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            palette = new ArrayList<>();
            for (int color : distinctColors) {
                palette.add(new Palette.Swatch(toColor(color), hist[color]));
            }
        } else {
            // We need use quantization to reduce the number of colors
            palette = quantize(maxColors);
        }
    }

    private static int quantizeRgb555(int color) {
        final int r = convertBits(Color.red(color), 8, 5);
        final int g = convertBits(Color.green(color), 8, 5);
        final int b = convertBits(Color.blue(color), 8, 5);
        return r << 10
                | g << 5
                | b;
    }

    private List<Palette.Swatch> quantize(int maxColors) {
        // Create the priority queue which is sorted by volume descending. This means we always
        // split the largest box in the queue
        final PriorityQueue<ColorBox> pq = new PriorityQueue<>(maxColors, VOLUME_COMPARATOR);

        // To start, offer a box which contains all of the colors
        pq.offer(new ColorBox(0, distinctColors.length - 1));

        // Now go through the boxes, splitting them until we have reached maxColors or there are no
        // more boxes to split
        splitBoxes(pq, maxColors);

        // Finally, return the average colors of the color boxes
        return generateAverageColors(pq);
    }

    /**
     * Return whether the given color should be ignored.
     */
    private boolean shouldIgnoreColor(int color565) {
        final int rgb = toColor(color565);

        ColorUtils.colorToHsl(rgb, hslBuffer);

        return shouldIgnoreColor(rgb, hslBuffer);
    }


    public List<Palette.Swatch> getPalette() {
        return palette;
    }

    /**
     * Iterate through the {@link java.util.Queue}, popping
     * {@link ColorQuantizer.ColorBox} objects from the queue
     * and splitting them. Once split, the new box and the remaining box are offered back to the
     * queue.
     *
     * @param queue    {@link java.util.PriorityQueue} to poll for boxes
     * @param maxSize  Maximum amount of boxes to split
     */
    private void splitBoxes(final PriorityQueue<ColorBox> queue, final int maxSize) {
        while (queue.size() < maxSize) {
            final ColorBox colorBox = queue.poll();

            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.splitBox());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    private List<Palette.Swatch> generateAverageColors(Collection<ColorBox> colorBoxes) {
        ArrayList<Palette.Swatch> colors = new ArrayList<>(colorBoxes.size());
        for (ColorBox colorBox : colorBoxes) {
            Palette.Swatch swatch = colorBox.createSwatch();
            if (!shouldIgnoreColor(swatch)) {
                colors.add(swatch);
            }
        }
        return colors;
    }

    /**
     * Represents a tightly fitting box around a color space.
     */
    public class ColorBox {
        // lower and upper index are inclusive
        private int lowerIndex;
        private int upperIndex;
        // Population of colors within this box
        private int population;

        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;

        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            updateBounds();
        }

        public final int getVolume() {
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }

        public final boolean canSplit() {
            return getColorCount() > 1;
        }

        public final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        /**
         * Recompute the boundaries of this box
         */
        public final void updateBounds() {
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count;
            count = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = distinctColors[i];
                count += histogram[color];
                final int red, green, blue;
                red = quantizedRed(color);
                green = quantizedGreen(color);
                blue = quantizedBlue(color);
                if (red > maxRed) {
                    maxRed = red;
                }
                if (red < minRed) {
                    minRed = red;
                }
                if (green > maxGreen) {
                    maxGreen = green;
                }
                if (green < minGreen) {
                    minGreen = green;
                }
                if (blue > maxBlue) {
                    maxBlue = blue;
                }
                if (blue < minBlue) {
                    minBlue = blue;
                }
            }
            this.population = count;
        }

        /**
         * Split this color box at the mid-point along it's longest dimension
         *
         * @return the new ColorBox
         */
        public final ColorBox splitBox() {
            if (!canSplit()) {
                throw new IllegalStateException(Base64CipherKt.decryptBase64(new byte[]{}, 16));
            }

            // find median along the longest dimension
            final int splitPoint = findSplitPoint();

            final ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            // Now change this box's upperIndex and recompute the color boundaries
            upperIndex = splitPoint;
            updateBounds();

            return newBox;
        }

        /**
         * @return the dimension which this box is largest in
         */
        public final int getLongestColorDimension() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            if (redLength >= greenLength && redLength >= blueLength) {
                return COMPONENT_RED;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return COMPONENT_GREEN;
            } else {
                return COMPONENT_BLUE;
            }
        }

        /**
         * Finds the point within this box's lowerIndex and upperIndex index of where to split.
         * <p/>
         * This is calculated by finding the longest color dimension, and then sorting the
         * sub-array based on that dimension value in each color. The colors are then iterated over
         * until a color is found with at least the midpoint of the whole box's dimension midpoint.
         *
         * @return the index of the colors array to split from
         */
        public final int findSplitPoint() {
            final int longestDimension = getLongestColorDimension();
            final int[] colors = distinctColors;
            final int[] hist = histogram;

            // We need to sort the colors in this box based on the longest color dimension.
            // As we can't use a Comparator to define the sort logic, we modify each color so that
            // its most significant is the desired dimension
            modifySignificantOctet(colors, longestDimension, lowerIndex, upperIndex);

            // Now sort... Arrays.sort uses a exclusive toIndex so we need to add 1
            Arrays.sort(colors, lowerIndex, upperIndex + 1);

            // Now revert all of the colors so that they are packed as RGB again
            modifySignificantOctet(colors, longestDimension, lowerIndex, upperIndex);

            final int midPoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += hist[colors[i]];
                if (count >= midPoint) {
                    // leave at least one color for the new box
                    return Math.min(upperIndex - 1, i);
                }
            }

            return lowerIndex;
        }

        /**
         * @return the average color of this box.
         */
        public final Palette.Swatch createSwatch() {
            final int[] colors = distinctColors;
            final int[] hist = histogram;

            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = hist[color];

                totalPopulation += colorPopulation;
                redSum += colorPopulation * quantizedRed(color);
                greenSum += colorPopulation * quantizedGreen(color);
                blueSum += colorPopulation * quantizedBlue(color);
            }

            final int redMean = Math.round(redSum / (float) totalPopulation);
            final int greenMean = Math.round(greenSum / (float) totalPopulation);
            final int blueMean = Math.round(blueSum / (float) totalPopulation);

            return new Palette.Swatch(unpackColor(redMean, greenMean, blueMean), totalPopulation);
        }
    }

    private boolean shouldIgnoreColor(Palette.Swatch color) {
        return shouldIgnoreColor(color.getRgb(), color.getHsl());
    }

    private boolean shouldIgnoreColor(int color, float[] hsl) {
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(color, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final int COMPONENT_RED = -3;
    private static final int COMPONENT_GREEN = -2;
    private static final int COMPONENT_BLUE = -1;

    /**
     * Repacks the quantized colors in the given range so that the given component becomes the
     * most significant one. Applying it twice with the same component restores the RGB packing.
     *
     * @param colors     quantized colors
     * @param component  the component to move to the top
     * @param lowerIndex first index, inclusive
     * @param upperIndex last index, inclusive
     */
    public static void modifySignificantOctet(final int[] colors, final int component, final int lowerIndex, final int upperIndex) {

        switch (component) {
            case COMPONENT_RED:
                // Already packed with red as the most significant component
                break;
            case COMPONENT_GREEN:
                for (int i = lowerIndex; i <= upperIndex; i++) {
                    final int color = colors[i];
                    colors[i] = quantizedGreen(color) << 10
                            | quantizedRed(color) << 5
                            | quantizedBlue(color);
                }
                break;
            case COMPONENT_BLUE:
                for (int i = lowerIndex; i <= upperIndex; i++) {
                    final int color = colors[i];
                    colors[i] = quantizedBlue(color) << 10
                            | quantizedGreen(color) << 5
                            | quantizedRed(color);
                }
                break;
        }
    }

    /**
     * @param color quantized color
     * @return red component [0-31]
     */
    public static int quantizedRed(int color) {
        return (color >> 10) & 0x1f;
    }

    /**
     * @param color quantized color
     * @return green component [0-31]
     */
    public static int quantizedGreen(int color) {
        return (color >> 5) & 0x1f;
    }

    /**
     * @param color quantized color
     * @return blue component [0-31]
     */
    public static int quantizedBlue(int color) {
        return color & 0x1f;
    }

    /**
     * 解压颜色，把R、G、B值左移，拼接在一起
     */
    public static int unpackColor(final int red, final int green, final int blue) {
        // 解压颜色，就是把RGB值左移，变成真正的颜色值
        return Color.rgb(convertBits(red, 5, 8),
                convertBits(green, 5, 8),
                convertBits(blue, 5, 8));
    }

    /**
     * @param color quantized color
     * @return the color as an RGB triplet
     */
    private static int toColor(int color) {
        return unpackColor(quantizedRed(color), quantizedGreen(color), quantizedBlue(color));
    }

    public static int convertBits(final int value, final int srcBitCount, final int dstBitCount) {
        // Shift value left first, then shift back.
        // For example: if 8 bit value = 0x80 is converted to 4 bit: 0x80 -> 0x8 -> 0x08,
        // this gives slightly better result then if it be converted in one step: 0x80 -> 0x08.
        final int result = (dstBitCount > srcBitCount)
                ? value << (dstBitCount - srcBitCount)
                : value >> (srcBitCount - dstBitCount);
        return result & ((1 << dstBitCount) - 1);
    }

}
