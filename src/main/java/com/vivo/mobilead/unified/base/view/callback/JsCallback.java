package com.vivo.mobilead.unified.base.view.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * The JS bridge object of an ad page (a subclass adds its @JavascriptInterface methods). Made with
 * a light-components listener, it hands the page's component events to it on the main thread.
 */
public class JsCallback {
    private final LightComponentsListener listener;

    public JsCallback() {
        this(null, null, null);
    }

    public JsCallback(Context context, WebView webView, LightComponentsListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onComponentEvent(final String event, final String data) {
        if (listener != null) {
            ThreadUtils2.MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onComponentEvent(event, data);
                }
            });
        }
    }
}
