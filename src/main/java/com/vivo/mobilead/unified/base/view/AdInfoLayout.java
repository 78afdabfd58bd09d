package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** The reward page's line of ad info (a hint about skipping or the countdown). */
public class AdInfoLayout extends TextView {

    public AdInfoLayout(Context context) {
        super(context);
    }

    public void clear() {
        setText("");
    }
}
