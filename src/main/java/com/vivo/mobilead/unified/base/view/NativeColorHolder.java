package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;

/** The Android view of a template's colour block. */
public class NativeColorHolder extends View {

    public NativeColorHolder(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setOpacity(float opacity) {
        setAlpha(opacity);
    }
}
