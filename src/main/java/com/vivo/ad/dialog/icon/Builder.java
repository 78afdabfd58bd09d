/*
 * Collects an ad item, listeners and a placement, then builds a Dialog whose vertical,
 * horizontally centred content holds the item's icon bitmap from FileCache and its title from
 * AdHelper. Each setter returns the builder for chaining. Every build call makes a new dialog, and
 * show builds one and displays it.
 */
package com.vivo.ad.dialog.icon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.util.AdHelper;

/**
 * Builds the ad's icon dialog: the ad's icon (from the file cache) and title, placed at the given
 * gravity; a ratio in (0, 1] makes it that share of the screen's width.
 */
public class Builder {
    private final Context context;
    private AdItem2 adItem;
    private String sourceAppend;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * The gravity defaults to centred, and a ratio of 0 keeps the window's own width until
     * setStyle changes them.
     */
    private int gravity = Gravity.CENTER;
    private float ratio;

    public Builder(Context context) {
        this.context = context;
    }

    public Builder setAdItem(AdItem2 adItem) {
        this.adItem = adItem;
        return this;
    }

    public Builder setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
        return this;
    }

    public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public Builder setStyle(int gravity, float ratio) {
        this.gravity = gravity;
        this.ratio = ratio;
        return this;
    }

    public Dialog build() {
        Dialog dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Without an item the dialog shows an empty content layout.
        if (adItem != null) {
            ImageView icon = new ImageView(context);
            Bitmap bitmap = FileCache.getInstance().getBitmap(AdHelper.getIconUrl(adItem));
            icon.setImageBitmap(bitmap);
            content.addView(icon);
            TextView title = new TextView(context);
            title.setText(AdHelper.getTitle(adItem));
            content.addView(title);
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // getWindow can return null, so the gravity and width are applied only when a window
        // exists.
        if (window != null) {
            window.setGravity(gravity);
            // Ratios outside (0, 1], including 0 and negatives, leave the width alone; for
            // example, 0.8 on a screen 1080 pixels wide gives 864 pixels, and the int cast drops
            // any fraction.
            if (ratio > 0 && ratio <= 1) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
                window.setAttributes(params);
            }
        }
        // Null listeners are accepted and leave the dialog without that callback.
        dialog.setOnShowListener(onShowListener);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    public Dialog show() {
        Dialog dialog = build();
        dialog.show();
        return dialog;
    }
}
