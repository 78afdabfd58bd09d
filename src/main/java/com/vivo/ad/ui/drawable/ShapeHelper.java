package com.vivo.ad.ui.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.ScreenUtils;

/** Backgrounds of the ad views. */
public final class ShapeHelper {

    private ShapeHelper() {
    }

    /** A solid rounded rectangle of the colour, with the corner radius in dp. */
    public static Drawable createRoundedBackground(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtil.parseColor(color));
        drawable.setCornerRadius(ScreenUtils.dpToPx(context, radiusDp));
        return drawable;
    }
}
