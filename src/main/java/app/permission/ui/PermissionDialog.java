package app.permission.ui;

import android.app.Dialog;
import android.content.Context;

import app.ad.util.DensityUtils;

/** A dialog of the given layout and style, the given width (dp) and height (px or a LayoutParams constant). */
public class PermissionDialog extends Dialog {

    public PermissionDialog(Context context, int widthDp, int height, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        getWindow().setLayout(DensityUtils.dpToPx(context, widthDp), height);
    }
}
