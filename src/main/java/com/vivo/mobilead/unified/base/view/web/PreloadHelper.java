package com.vivo.mobilead.unified.base.view.web;

import android.webkit.JavascriptInterface;

/** Tells an ad page (a JS interface) whether it was preloaded: its flag. */
public class PreloadHelper {
    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return flag;
    }
}
