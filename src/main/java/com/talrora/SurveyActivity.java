package com.talrora;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jh.hlzj.vivo.R;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.cdkey.ui.ResultDispatcher;
import app.ad.log.Logger;

public class SurveyActivity extends AppCompatActivity {
    public String tag = Base64CipherKt.decryptBase64(new byte[]{}, 51);
    public boolean agreed = false;

    public WebView webView;
    public String url;

    public final void bindWebView() {
        webView = findViewById(R.id.f0b);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        // 允许webview对文件的操作
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 47));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // 不允许混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }

        if (url != null) {
            webView.loadUrl(url);
        } else {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 148))) {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 141), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 220), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 136));
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(SurveyActivity.this.url).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        bindWebView();
        url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 42));
        // 设置web支持javascript运行
        setupWebView();

        agreed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!agreed) {
            ResultDispatcher.getInstance().dispatch(false);
        }
    }

    public final class JsBridge {

        @JavascriptInterface
        public void showDescription(String info) {
            Logger.logInfo(tag, StringDecoder.decode(new byte[]{}, 93) + url + StringDecoder.decode(new byte[]{}, 209) + info);
            if (info.equals(Base64CipherKt.decryptBase64(new byte[]{}, 247))) {
                agreed = true;
                ResultDispatcher.getInstance().dispatch(true);
            } else {
                agreed = false;
                ResultDispatcher.getInstance().dispatch(false);
            }
        }
    }
}
