/*
 * A TextView whose background is either a solid colour drawn with per-corner radii or a decoded
 * bitmap. The four corner setters fill a radii array that only setTvBg reads, so call them before
 * it to shape the colour background. Picture and GIF backgrounds are plain BitmapDrawables and
 * keep square corners. setGifBg decodes bytes or a file into one bitmap and hands it to setPicBg.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The Android view of a template's ad text: a TextView with rounded corners whose background is a
 * colour, a picture, or a GIF (its first frame).
 */
public class NativeTextHolder extends TextView {
    /**
     * Defaults to FIT_XY until setScaleType changes it.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * Pairs of x and y radii in GradientDrawable's corner order: top-left, top-right,
     * bottom-right, bottom-left. Each setter writes both values of its pair.
     */
    private final float[] radii = new float[8];

    public NativeTextHolder(Context context) {
        super(context);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void applyTextSize(int unit, float size) {
        // A size of zero or less is ignored, leaving the current text size.
        if (size > 0) {
            setTextSize(unit, size);
        }
    }

    public void applyTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    public void setBorderTopLeftRadius(int radius) {
        radii[0] = radii[1] = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        radii[2] = radii[3] = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        radii[4] = radii[5] = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        radii[6] = radii[7] = radius;
    }

    /** A colour background; 0 clears it. */
    public void setTvBg(int color) {
        // 0 is the fully transparent colour, so it removes any background, including a picture
        // one.
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        setBackground(drawable);
    }

    public void setPicBg(Bitmap bitmap) {
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public void setGifBg(byte[] gif, File file) {
        // Bytes win over the file. With neither, or when decoding fails and gives null, setPicBg
        // leaves the old background in place.
        Bitmap frame = gif != null ? BitmapFactory.decodeByteArray(gif, 0, gif.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        setPicBg(frame);
    }
}
