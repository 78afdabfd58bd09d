package com.vivo.mobilead.unified.base.view.web;

import com.vivo.ic.webview.CommonWebView;

/** Whether a page's click call counts: with click type 1 only after the user has tapped the page. */
public final class ClickGuard {

    private ClickGuard() {
    }

    public static boolean allowClick(int clickType, CommonWebView webView) {
        return clickType != 1 || (webView != null && webView.isClick());
    }
}
