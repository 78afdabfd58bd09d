package com.vivo.mobilead.web;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem2;
import com.vivo.ic.webview.CommonWebView;

/**
 * The WebViewClient of the ad web views, made for the ad item shown in a web view of an ad view.
 * A page with a certificate error is not loaded.
 */
public class AdWebViewClient extends WebViewClient {
    protected final Context context;
    protected final CommonWebView webView;
    protected final View adView;
    protected final boolean webClientExtra;
    protected final boolean option;
    protected final AdItem2 adItem;

    public AdWebViewClient(Context context, CommonWebView webView, View adView, boolean webClientExtra, boolean option, AdItem2 adItem) {
        this.context = context;
        this.webView = webView;
        this.adView = adView;
        this.webClientExtra = webClientExtra;
        this.option = option;
        this.adItem = adItem;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
