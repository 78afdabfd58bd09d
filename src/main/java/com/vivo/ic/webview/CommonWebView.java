package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * The ad SDK's WebView. With hasOffLoad it draws in software (off the hardware layer); it
 * remembers whether the user has tapped the page, and carries the ad's cookie-access flag: a page it
 * loads may set third-party cookies only with the flag.
 */
public class CommonWebView extends WebView {
    public boolean isCookieAccess;
    private boolean clicked;

    public CommonWebView(Context context, boolean hasOffLoad) {
        super(context);
        if (hasOffLoad) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }

    /** True once the user has tapped the page. */
    public boolean isClick() {
        return clicked;
    }
}
