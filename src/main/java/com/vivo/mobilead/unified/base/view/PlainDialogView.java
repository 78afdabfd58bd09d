package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogView;

/** The close dialog of the reward page: go on watching (502) or close (501). */
public class PlainDialogView extends AdDialogView<AdItem2> {
    public static final int CONTINUE = 502;
    public static final int CLOSE = 501;

    public PlainDialogView(Context context) {
        super(context);
        addAction("\u25B6", CONTINUE);
        addAction("\u2715", CLOSE);
    }
}
