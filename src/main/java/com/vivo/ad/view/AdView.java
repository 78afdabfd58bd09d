package com.vivo.ad.view;

import android.content.Context;

/** The ad's image with square corners, reporting taps. */
public class AdView extends SizedClickableView {

    public AdView(Context context) {
        super(context, 0);
    }
}
