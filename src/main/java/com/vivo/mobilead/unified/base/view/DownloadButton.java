package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** The download button of an app ad: shows the state of the app's download and install. */
public class DownloadButton extends TextView {

    public DownloadButton(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
