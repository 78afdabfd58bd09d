package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.ReportUtils;

/**
 * The ad feedback dialog: the ad's title and a send button. Shown with a feedback type (0 the user
 * dislikes the ad, 1 the user reports it); sending reports the type with the ad and the source and
 * closes the dialog. The callback hears it shown and dismissed.
 */
public class FeedbackDialog extends Dialog {

    public interface DialogCallback {
        void dismiss();

        void onShow();
    }

    /** The callback under the name the ad dialog uses. */
    public interface VisibilityListener extends DialogCallback {
    }

    private final AdItem2 adItem;
    private final String source;
    private DialogCallback callback;
    private int type;

    public FeedbackDialog(Context context, AdItem2 adItem, String source) {
        super(context);
        this.adItem = adItem;
        this.source = source;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(adItem == null ? "" : adItem.getTitle());
        content.addView(title);
        Button send = new Button(context);
        send.setText("\u2713");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportAdEvent(FeedbackDialog.this.adItem, "feedback", FeedbackDialog.this.source + ":" + type);
                dismiss();
            }
        });
        content.addView(send);
        setContentView(content);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.dismiss();
                }
            }
        });
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        setCallback(listener);
    }

    public void showWithType(int type) {
        this.type = type;
        show();
    }

    public void show(int type) {
        showWithType(type);
    }

    public int getType() {
        return type;
    }
}
