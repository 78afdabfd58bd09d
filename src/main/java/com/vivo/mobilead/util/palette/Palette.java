package com.vivo.mobilead.util.palette;

import android.graphics.Color;

/** The colour palette's parts that ColorQuantizer builds on: a swatch and a colour filter. */
public final class Palette {

    private Palette() {
    }

    /** Decides whether a colour may be in the palette. */
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /** One colour of the palette and how many pixels have it. */
    public static final class Swatch {
        private final int rgb;
        private final int population;
        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }

        public float[] getHsl() {
            if (hsl == null) {
                hsl = new float[3];
                ColorUtils.rgbToHsl(Color.red(rgb), Color.green(rgb), Color.blue(rgb), hsl);
            }
            return hsl;
        }
    }
}
