/*
 * Shows a full-screen WebView inside an activity delegate. It loads a URL taken from the launch
 * parameters and gives page scripts a bridge for login, payment, cookie, history and process
 * actions. onCreate builds the views, configures the WebView and its clients, parses the login
 * mode, and calls loadTargetUrl, which attaches the bridge only when the URL passes the host
 * check. The navigation callbacks keep lastUrl current, and bridge methods test it before acting.
 * onDestroy reports the login or payment outcome from loginMode and loggedIn, then tears the
 * WebView down.
 */
package com.vivo.unionsdk.net;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.cookie.AccountLoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * The fields are shared between UI-thread callbacks and bridge methods. Android calls
 * JavascriptInterface methods on a WebView background thread, not the UI thread.
 */
public class WebPageDialog extends BaseActivityDelegate {
    /**
     * The target URL with the extra query parameter appended. loadTargetUrl sets it, and the
     * logout bridge reuses it when reporting again.
     */
    private String currentUrl;
    /**
     * Stays -1 unless a numeric parameter is parsed. notifyLoginStatus acts on 0 and 1 and does
     * nothing for any other value.
     */
    private int loginMode = -1;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorView;
    /**
     * Written on the UI thread by navigation callbacks and loadTargetUrl, and read by bridge
     * methods on another thread, hence volatile.
     */
    private volatile String lastUrl;
    /**
     * The main-frame URL that last failed to load. A tap on the error view loads it again.
     */
    private String failedUrl;
    /**
     * Set only by the login bridge call. It stops onDestroy from dispatching a failed login.
     */
    private boolean loggedIn;
    /**
     * Raised by clearHistory with a nonzero argument and consumed once in doUpdateVisitedHistory.
     */
    private boolean clearHistoryPending;
    /**
     * When true, pressing back with no WebView history left kills the process.
     */
    private boolean killOnBack = false;

    public WebPageDialog(Activity activity, Map<String, String> parameters) {
        super(activity, parameters);
    }

    /**
     * These static accessors let the anonymous WebView clients and the JsBridge inner class reach
     * private state through an explicit dialog reference. All of the activity getters return the
     * same activity.
     */
    public static ProgressBar getProgressBar(WebPageDialog dialog) {
        return dialog.progressBar;
    }

    public static TextView getErrorView(WebPageDialog dialog) {
        return dialog.errorView;
    }

    public static WebView getWebView(WebPageDialog dialog) {
        return dialog.webView;
    }

    public static Activity getActivityForLogin(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static Activity getActivityForLogout(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static Activity getActivityForSecret(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static Activity getActivityForRestart(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static Activity getActivityForAntiAddiction(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static Activity getActivityForIntent(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static Activity getActivityForDownload(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static String getCurrentUrl(WebPageDialog dialog) {
        return dialog.currentUrl;
    }

    public static boolean isClearHistoryPending(WebPageDialog dialog) {
        return dialog.clearHistoryPending;
    }

    /**
     * Returns the value it stored, so a caller can use the assignment inline.
     */
    public static boolean setClearHistoryPending(WebPageDialog dialog, boolean clearHistoryPending) {
        dialog.clearHistoryPending = clearHistoryPending;
        return clearHistoryPending;
    }

    public static String getLastUrl(WebPageDialog dialog) {
        return dialog.lastUrl;
    }

    public static String getCallerPackage(WebPageDialog dialog) {
        return dialog.callerPackage;
    }

    /**
     * Returns the stored URL for the same reason as the other setters.
     */
    public static String setLastUrl(WebPageDialog dialog, String lastUrl) {
        dialog.lastUrl = lastUrl;
        return lastUrl;
    }

    /**
     * Delegates to the private host check, so anonymous classes can call it with a dialog
     * reference.
     */
    public static boolean isTrustedUrl(WebPageDialog dialog, String url) {
        return dialog.isTrustedUrl(url);
    }

    public static boolean setLoggedIn(WebPageDialog dialog, boolean loggedIn) {
        dialog.loggedIn = loggedIn;
        return loggedIn;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    /**
     * Stacks three children in a RelativeLayout, and later children draw on top. The WebView fills
     * the layout, the hidden error TextView covers it fully when shown, and a thin progress bar
     * sits at the top edge.
     */
    private void initViews() {
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window shrinks rather than being covered when the
        // keyboard opens.
        getWindow().setSoftInputMode(16);
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        relativeLayout.addView(webView = new WebView(this.activity), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(errorView, layoutParams);
        errorView.setText(Base64CipherKt.decryptBase64(new byte[]{}, 161));
        errorView.setBackgroundColor(0xFFFFFFFF);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        // A tap on the visible error view hides it and loads the page that failed again
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the error view is hidden, returning false leaves touches to normal WebView
                // handling.
                if (getErrorView(WebPageDialog.this).getVisibility() != View.VISIBLE) {
                    return false;
                }
                // Action 1 is ACTION_UP, so the reload fires when the finger lifts. Returning true
                // consumes every event while the error view shows.
                if (event.getAction() == 1) {
                    getErrorView(WebPageDialog.this).setVisibility(View.GONE);
                    if (getWebView(WebPageDialog.this) != null) {
                        getWebView(WebPageDialog.this).loadUrl(failedUrl);
                    }
                }
                return true;
            }
        });
        // Added last so it draws over the WebView. Its height is 2dp converted to pixels for the
        // screen density.
        relativeLayout.addView(progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal),
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(this.activity, 2.0f))
        );
        this.activity.setContentView(relativeLayout);
    }

    /**
     * Must run after initViews, because it configures the webView that initViews creates. It sets
     * options, then installs the page client, the progress client and the download handler.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(Base64CipherKt.decryptBase64(new byte[]{}, 117));
        webSettings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // The later setCacheMode call replaces LOAD_DEFAULT, so pages load with LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // These interface names are removed before any bridge is added in loadTargetUrl.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 158));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 235));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 241));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                setLastUrl(WebPageDialog.this, url);
                if (isClearHistoryPending(WebPageDialog.this) && getWebView(WebPageDialog.this) !=
                        null) {
                    setClearHistoryPending(WebPageDialog.this, false);
                    getWebView(WebPageDialog.this).clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                String message = StringDecoder.decode(new byte[]{}, 148) + url;
                LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 76), message);
                // Hides the bar that onPageStarted showed. Progress values in between come from
                // the chrome client.
                getProgressBar(WebPageDialog.this).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                getProgressBar(WebPageDialog.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Failed subresources such as images or scripts are ignored. Only a failed
                // top-level page switches to the error view.
                if (!request.isForMainFrame()) {
                    return;
                }
                // Saves the failing URL for tap-to-retry, replaces the page content, then shows
                // the error view over it.
                failedUrl = request.getUrl().toString();
                webView.loadUrl(Base64CipherKt.decryptBase64(new byte[]{}, 120));
                getErrorView(WebPageDialog.this).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url == null) {
                    return false;
                }
                String message = Base64CipherKt.decryptBase64(new byte[]{}, 138) + url;
                LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 176), message);
                if (URLUtil.isNetworkUrl(url)) {
                    // lastUrl is updated before the trust check. Navigating to an untrusted
                    // network URL therefore makes later bridge checks fail until a trusted URL is
                    // recorded again.
                    setLastUrl(WebPageDialog.this, url);
                    // For an untrusted URL, returning false lets the WebView navigate on its own,
                    // without the extra header.
                    if (!UrlChecker.isTrustedUrl(url)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 15), Base64CipherKt.decryptBase64(new byte[]{}, 210));
                        return false;
                    }
                    String lastUrl = webView.getUrl();
                    String urlMessage = StringDecoder.decode(new byte[]{}, 59) + lastUrl;
                    LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 118), urlMessage);
                    // On the first navigation the WebView has no current URL yet, so there is
                    // nothing to send and the plain load is used.
                    if (TextUtils.isEmpty(lastUrl)) {
                        webView.loadUrl(url);
                    } else {
                        // The current page's URL is sent along as a header
                        Map<String, String> headers = new HashMap();
                        try {
                            // If reducing the current URL or the header load throws, the catch
                            // logs it and retries as a plain load, so navigation still happens.
                            String pureUrl = UrlHelpers.getPureUrl(webView.getUrl());
                            headers.put(Base64CipherKt.decryptBase64(new byte[]{}, 128), pureUrl);
                            webView.loadUrl(url, headers);
                        } catch (Exception ex) {
                            LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 224), Base64CipherKt.decryptBase64(new byte[]{}, 36), ex);
                            webView.loadUrl(url);
                        }
                    }
                    return true;
                }
                // Non-network schemes are handed to other apps
                String action = Base64CipherKt.decryptBase64(new byte[]{}, 254);
                try {
                    Uri parse = Uri.parse(url);
                    Intent intent = new Intent(action, parse);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getActivityForIntent(WebPageDialog.this).startActivity(intent);
                } catch (Exception ex) {
                    String msg = ex.getMessage();
                    LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 110), msg);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Passes the 0 to 100 progress value straight to the bar, whose default maximum is
                // 100.
                getProgressBar(WebPageDialog.this).setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String
                    contentDisposition, String mimetype, long contentLength) {
                // Downloads open in an external browser. If the download URL is the page now
                // shown, the WebView steps back to the page before it.
                Helpers.openByBrowser(getActivityForDownload(WebPageDialog.this), url);
                if (TextUtils.equals(url, getWebView(WebPageDialog.this).getUrl())) {
                    getWebView(WebPageDialog.this).goBack();
                }
            }
        });
    }

    /**
     * Called from onDestroy. In mode 0 with no login, it dispatches result code 1 with a null
     * config; for example, the user closes the page without logging in. In mode 1, it finishes a
     * payment only if one is still in progress.
     */
    private void notifyLoginStatus() {
        if (this.loginMode == 0) {
            if (!this.loggedIn) {
                AccountLoginManager.getInstance().dispatchLoginResult(1, null, -1);
            }
        } else if (this.loginMode == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().finishPay(this.activity);
        }
    }

    /**
     * An empty URL is ignored. An untrusted URL removes an interface name and loads nothing. For a
     * trusted URL, the bridge is added before loadUrl because WebView injects interfaces on the
     * next page load. lastUrl is preset, so bridge calls made by the first page pass the check
     * before any history update.
     */
    public void loadTargetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isTrustedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 136));
            }
            return;
        }
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), Base64CipherKt.decryptBase64(new byte[]{}, 120));
            Map<String, String> parameter = new HashMap();
            parameter.put(Base64CipherKt.decryptBase64(new byte[]{}, 115), Base64CipherKt.decryptBase64(new byte[]{}, 185));
            currentUrl = UrlHelpers.appendParams(url, parameter);
            // Reports the final URL, including the appended parameter.
            CookieReporter.reportWebStat(this.activity, currentUrl);
            lastUrl = currentUrl;
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Order matters here. The no-title feature (1 is FEATURE_NO_TITLE) must be requested before
     * initViews calls setContentView, and the views and WebView must exist before the URL loads.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.activity.requestWindowFeature(1);
        initViews();
        initWebView();
        setLoginMode(this.params.get(StringDecoder.decode(new byte[]{}, 15)));
        loadTargetUrl(this.params.get(StringDecoder.decode(new byte[]{}, 2)));
        // When the checked parameter is empty, killOnBack keeps its false default. parseBoolean
        // yields true only for "true" in any letter case, and false for anything else, including
        // null.
        if (TextUtils.isEmpty(this.params.get(Base64CipherKt.decryptBase64(new byte[]{}, 182)))) {
            return;
        }
        killOnBack = Boolean.parseBoolean(this.params.get(Base64CipherKt.decryptBase64(new byte[]{}, 200)));
    }

    /**
     * Null, empty or non-numeric input leaves loginMode at -1, and a parse failure is only logged.
     * For example, "1" becomes 1 and "abc" keeps -1.
     */
    private void setLoginMode(String loginModeValue) {
        try {
            if (!TextUtils.isEmpty(loginModeValue)) {
                this.loginMode = Integer.valueOf(loginModeValue);
            }
        } catch (NumberFormatException ex) {
            String exStr = ex.toString();
            LOG.i(Base64CipherKt.decryptBase64(new byte[]{}, 153), exStr);
        }
    }

    /**
     * 1 is SCREEN_ORIENTATION_PORTRAIT, so the orientation is set only when it differs. Any
     * exception is logged rather than thrown.
     */
    @Override
    public void initOrientation() {
        try {
            if (this.activity.getRequestedOrientation() != 1) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String personalInfo = Base64CipherKt.decryptBase64(new byte[]{}, 134) + e.getMessage();
            LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 88), personalInfo);
        }
    }

    /**
     * Back first walks the WebView's own history. Only when none remains does killOnBack apply,
     * and then the process is killed before the base handling runs.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (killOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    /**
     * The status is reported first, while loginMode and loggedIn still describe the session. The
     * WebView is detached from its parent before destroy and the field is nulled, so later null
     * checks see it as gone.
     */
    @Override
    public void onDestroy() {
        notifyLoginStatus();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    // Accepts only network URLs without user info whose host ends with one of the trusted domains
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] TRUST_DOMAINS = new String[]{StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 45)};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        String hostContent = Base64CipherKt.decryptBase64(new byte[]{}, 84) + host;
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 28), hostContent);
        if (host.contains(StringDecoder.decode(new byte[]{}, 4))) {
            return false;
        }
        // The bound 2 matches the length of TRUST_DOMAINS.
        for (int i = 0; i < 2; i++) {
            if (host.endsWith(TRUST_DOMAINS[i])) {
                return true;
            }
        }
        return false;
    }

    // Methods exposed to page scripts; most act only while the last loaded URL is trusted
    public class JsBridge {

        @JavascriptInterface
        public void doAntiAddiction(final String data, boolean isLogin) {
            String antiAddictionMsg = Base64CipherKt.decryptBase64(new byte[]{}, 223);
            String lineStr = StringDecoder.decode(new byte[]{}, 36);
            LOG.i(antiAddictionMsg, lineStr);
            try {
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                AntiAddictionManager.getInstance().doAntiAddiction(getActivityForAntiAddiction(WebPageDialog.this).getApplicationContext(), data, isLogin);
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String product, String error) {
            try {
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                String tag = StringDecoder.decode(new byte[]{}, 178);
                String msg = StringDecoder.decode(new byte[]{}, 7) + product + StringDecoder.decode(new byte[]{}, 139) + error;
                LOG.d(tag, msg);
                PayManager.getInstance().resumePay(getActivityForRestart(WebPageDialog.this));
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int resultCode, String errorMsg, String reqNo) {
            try {
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                PayManager.getInstance().recordResult(resultCode, errorMsg, reqNo);
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(String json) {
            try {
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                setLoggedIn(WebPageDialog.this, true);
                final String cookie = CookieReporter.getCookie2(json);
                final PluginConfig pluginConfig = CookieReporter.parseUpdateCookie(json);
                AccountLoginManager.getInstance().setLoginResult(pluginConfig);
                UserInfoManager.getInstance().register(getCallerPackage(WebPageDialog.this), pluginConfig, null);
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountLoginManager.getInstance().dispatchLoginResult(0, pluginConfig, -1);
                        PayManager.getInstance().loadConfig(json);
                        WebPageDialog.this.finish();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieHelper.getInstance(getActivityForLogin(WebPageDialog.this)).saveAccountCookie(pluginConfig, cookie);
                    }
                });
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int logoutResult) {
            try {
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                if (logoutResult == 1) {
                    clearAllCookie();
                    if (getWebView(WebPageDialog.this) != null) {
                        CookieReporter.reportWebStat(getActivityForLogout(WebPageDialog.this), getCurrentUrl(WebPageDialog.this));
                    }
                }
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                String cookieMsg = StringDecoder.decode(new byte[]{}, 130);
                String clearAllCookieMsg = StringDecoder.decode(new byte[]{}, 18);
                LOG.e(cookieMsg, clearAllCookieMsg);
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                CookieReporter.clearAllCookies();
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        // 0 clears the history now; any other value clears it on the next history update
        @JavascriptInterface
        public void clearHistory(int when) {
            try {
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                if (when == 0) {
                    if (getWebView(WebPageDialog.this) == null) {
                        return;
                    }
                    // WebView methods must run on the UI thread, so the clear is posted instead of
                    // running on the bridge thread.
                    getWebView(WebPageDialog.this).post(new Runnable() {
                        @Override
                        public void run() {
                            getWebView(WebPageDialog.this).clearHistory();
                        }
                    });
                    return;
                }
                // Deferred clearing happens in doUpdateVisitedHistory once the next history entry
                // is recorded.
                setClearHistoryPending(WebPageDialog.this, true);
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebPageDialog.this.finish();
        }

        @JavascriptInterface
        public void addAccountSecretParam(String json) {
            try {
                if (!isTrustedUrl(WebPageDialog.this, getLastUrl(WebPageDialog.this))) {
                    return;
                }
                CookieReporter.restoreCookies(getActivityForSecret(WebPageDialog.this), json);
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            String code = "";
            try {
                code = UnionSdkManager.getInstance().getSecretaryPackage();
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
            return code;
        }
    }
}
