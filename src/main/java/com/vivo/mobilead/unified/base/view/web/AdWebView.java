/*
 * Shows ad web content in a WebView that gets a transparent background and is raised to the front
 * on construction. loadAd stores the ad, takes the cookie-access flag from the ad's config, and
 * installs an AdWebViewClient whose page-load errors are also reported with the given report
 * source. setLightComponentsListener exposes a JsCallback bridge to page scripts. getAdModel lets
 * other classes read the stored ad.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdItem2;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.callback.JsCallback;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.web.AdWebViewClient;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AdWebView extends CommonWebView implements S9View {
    private AdItem2 adModel;
    private LightComponentsListener lightListener;
    private String presetValue = StringDecoder.decode(new byte[]{},40);
    private String extraValue = Base64CipherKt.decryptBase64(new byte[]{},152);
    private String spareValue = Base64CipherKt.decryptBase64(new byte[]{},89);

    public AdWebView(Context context) {
        super(context, false);
        setupView();
    }

    /**
     * Each non-null listener adds a new bridge under the same interface name. Passing null adds
     * nothing and keeps any bridge already added.
     */
    public void setLightComponentsListener(LightComponentsListener listener) {
        this.lightListener = listener;
        if(this.lightListener != null){
            addJavascriptInterface(new JsCallback(getContext(), this, this.lightListener),StringDecoder.decode(new byte[]{},148));
        }
    }

    private void setupView() {
        this.setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void loadAd(AdItem2 model,final String reportSource) {
        this.adModel = model;
        // A null model is still stored, but no client is installed, so any earlier client stays in
        // place.
        if(adModel == null){
            return;
        }
        AdInfo2 info2 = adModel.getAdConfig();
        if (info2 != null) {
            // With no config, the inherited flag keeps its previous value.
            isCookieAccess = info2.isCookieAccess();
        }
        final WebViewClient client = new AdWebViewClient(getContext(),this,this,adModel.getWebClientExtra(),false,model)  {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error is reported after the base handling, with the value 1 and the
                // reportSource captured when loadAd was called.
                ReportUtils.reportWebViewError(adModel,reportSource,1);
            }
        };
        setWebViewClient(client);
    }

    public static AdItem2 getAdModel(AdWebView webView){
       return webView.adModel;
    }


}
