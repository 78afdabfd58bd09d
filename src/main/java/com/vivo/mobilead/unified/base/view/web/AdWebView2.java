/*
 * Hosts an ad's HTML page in one of two modes chosen by flags, which must be set before bindAd. In
 * interactive mode it loads the ad's interact URL and exposes jsBridge. Scripts then push
 * visibility and mute messages to the page, and a one-second tick reports visibility to the
 * WebCallback while resumed. In smart-H5 mode it loads the smart H5 URL with orientation
 * placeholders filled in, exposes JsBridge and the preload helper, and injects a config-built
 * script when the page becomes visible. Page clicks come back through JsBridge: each one either
 * starts a direct stream download or runs handleClick, then is reported with the shared
 * resultCode.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdFormat;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AppInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdModels;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.AdConstants;
import com.vivo.mobilead.request.DeviceParams;
import com.vivo.mobilead.unified.base.view.callback.JsCallback;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.ApkUtils;
import com.vivo.mobilead.util.ClickResult;
import com.vivo.mobilead.util.ClickUtils;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.util.JsUtils;
import com.vivo.mobilead.util.MonitorReporter;
import com.vivo.mobilead.util.ReportParamUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.BroadcastEvent;
import com.vivo.mobilead.util.broadcast.BroadcastHelper;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView2 extends CommonWebView implements IView, S5View {
    private String sourceId;
    private Context hostContext;
    /**
     * Exposed to the page only in smart-H5 mode; setPreloadFlag forwards flags to it only while
     * smartH5 is true.
     */
    private PreloadHelper preloadHelper = new PreloadHelper();
    private WebCallback webCallback;
    private BackUrlInfo backUrlInfo;
    private AdItem2 adModel;
    private int scene;
    private int adPosition;
    /**
     * Selects interactive mode. It gates pause, resume, setMute and sendVisibility, and decides
     * which JavaScript interfaces setupWebView adds, so it must be set before bindAd.
     */
    private boolean interact = false;
    /**
     * Defaults to true, so a view that is never configured runs in smart-H5 mode unless interact
     * is set, because interact is checked first.
     */
    private boolean smartH5 = true;
    /**
     * Starts from the view's visibility at construction (0 is View.VISIBLE), then follows window
     * focus through focusListener; isViewable combines it with the current visibility.
     */
    private boolean visible = getVisibility() == 0;
    /**
     * Posts on the main thread. destroy() nulls it, which is why every use checks for null and why
     * the tick stops rescheduling after destroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed to DownloadHelper.handleStreamDownload for direct downloads; defaults to 1 unless
     * setFrom changes it.
     */
    private int from = 1;
    private String encodedStrB;
    private String encodedStrD;
    private String encodedStrE;

    /**
     * Fires onVisibilityTick and reposts itself every 1000 ms, so one chain runs until pause() or
     * destroy() clears the handler's callbacks or destroy() nulls the handler.
     */
    private SafeRunnable visibilityTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (AdWebView2.this.webCallback != null) {
                AdWebView2.this.webCallback.onVisibilityTick();
            }
            if (AdWebView2.this.handler != null) {
                AdWebView2.this.handler.postDelayed(AdWebView2.this.visibilityTask, 1000L);
            }
        }
    };
    /**
     * Bound to the ad on each JsBridge download click; events are dispatched only when the view's
     * context is an Activity, and are dropped otherwise.
     */
    private BroadcastListener clickListener = new BroadcastListener() {
        @Override
        public void onBroadcast(BroadcastEvent broadcastEvent) {
            Context hostContext = AdWebView2.this.getContext();
            if (hostContext instanceof Activity) {
                BroadcastHelper.dispatch(broadcastEvent, AdWebView2.this.adModel, (Activity) hostContext);
            }
        }
    };
    /**
     * JavaScript interface used only in interactive mode; setupWebView registers it instead of
     * JsBridge when interact is true.
     */
    private JsCallback jsBridge = new JsCallback() {
        @JavascriptInterface
        public void reportAdEvent(String eventType, String param) {
            ReportUtils.reportAdEvent(AdWebView2.this.adModel, eventType, param);
        }

        @JavascriptInterface
        public void downloadApp() {
            // Install state is read before handleDownload runs, so onDownload receives whether the
            // app was present before this download request.
            boolean installed = ApkUtils.isInstalled(AdWebView2.this.adModel);
            AdRequestParams requestParams = new AdRequestParams().setDirectDownload(false).setSourceId(AdWebView2.this.sourceId).setAdId(AdWebView2.this.adModel.getAdId()).setBackUrlInfo(AdWebView2.this.backUrlInfo).setScene(AdWebView2.this.scene).setAdPosition(AdWebView2.this.adPosition).setAdView(AdWebView2.this);
            int status = DownloadHelper.handleDownload(AdWebView2.this.getContext(), AdWebView2.this.adModel, requestParams);
            if (AdWebView2.this.webCallback != null) {
                AdWebView2.this.webCallback.onDownload(status, installed, AdModels.RequestMode.WEB);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only when the view is VISIBLE and its window last reported having focus.
            return Boolean.valueOf(AdWebView2.this.getVisibility() == 0 && AdWebView2.this.visible);
        }
    };
    /**
     * Added in onAttachedToWindow; removed on detach and again in destroy.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            AdWebView2.this.visible = hasFocus;
        }
    };
    /**
     * Shared click outcome. Both streamDownloadApp overloads reset it to -1, handleClick or the
     * direct download path overwrites it, and reportClick copies it into the report.
     */
    private int resultCode;

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.encodedStrB = StringDecoder.decode(new byte[0], 218);
        this.encodedStrD = Base64CipherKt.decryptBase64(new byte[0], 163);
        this.encodedStrE = Base64CipherKt.decryptBase64(new byte[0], 15);
        this.hostContext = context;
    }

    private void unregisterFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(this.focusListener);
        }
    }

    /**
     * No-op outside interactive mode; otherwise stops the visibility tick and tells the page it is
     * hidden.
     */
    public void pause() {
        if (this.interact) {
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            sendVisibility(false);
        }
    }

    /**
     * Clears any pending tick before posting a new one, so repeated resume calls still leave a
     * single one-second chain running.
     */
    public void resume() {
        if (this.interact) {
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler.postDelayed(this.visibilityTask, 1000L);
            }
            sendVisibility(true);
        }
    }

    @Override
    public void destroy() {
        // Unregisters the three named interfaces before teardown so the page can no longer reach
        // native code.
        removeJavascriptInterface(StringDecoder.decode(new byte[0], 85));
        removeJavascriptInterface(Base64CipherKt.decryptBase64(new byte[0], 251));
        removeJavascriptInterface(Base64CipherKt.decryptBase64(new byte[0], 241));
        // Detaches from the parent before clearing children and calling super.destroy.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();
        // Nulling the handler after clearing it keeps later pause, resume or tick calls from
        // posting to a destroyed view.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        super.destroy();
    }

    /**
     * The IView measure and layout callbacks all delegate directly to the standard View methods.
     */
    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnWindowFocusChangeListener(this.focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Ignored when smartH5 is false, even if a flag is passed.
     */
    public void setPreloadFlag(int flag) {
        if (this.smartH5) {
            this.preloadHelper.setFlag(flag);
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setInteract(boolean interact) {
        this.interact = interact;
    }

    /**
     * Sends the page a JSON message with a fixed type value and the mute flag by loading it
     * wrapped in a prefix and suffix script string. A JSONException is only printed, and whatever
     * was put is still sent.
     */
    public void setMute(boolean mute) {
        if (!this.interact) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(new byte[0], 151), StringDecoder.decode(new byte[0], 106));
            object.put(StringDecoder.decode(new byte[0], 91), mute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ad = object.toString();
        String fun = Base64CipherKt.decryptBase64(new byte[0], 94) + ad + Base64CipherKt.decryptBase64(new byte[0], 227);
        loadUrl(fun);
    }

    /**
     * setupWebView runs before the mode branch, so interfaces and clients are configured even when
     * the interactive URL is missing and nothing is loaded.
     */
    public void bindAd(AdItem2 adModel, String sourceId, BackUrlInfo backUrlInfo, int scene, int adPosition) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = sourceId;
        this.adPosition = adPosition;
        this.scene = scene;
        setupWebView(getContext(), adModel);
        if (this.interact) {
            if (adModel.getInteractInfo() == null || TextUtils.isEmpty(adModel.getInteractInfo().getUrl())) {
                return;
            }
            String url = adModel.getInteractInfo().getUrl();
            loadUrl(url);
            // After loading the interactive page, pause() stops any tick and sends visibility
            // false, and setMute(false) sends an unmute message; resume() must be called later to
            // start ticking.
            pause();
            setMute(false);
        } else if (this.smartH5) {
            String url2 = adModel.getSmartH5Url();
            if (!TextUtils.isEmpty(url2)) {
                HashMap<String, String> extParams = new HashMap<>();
                // Orientation 1 puts one placeholder key and value pair into extParams, and any
                // other orientation puts a different pair; replacePlaceholders then substitutes
                // them into the URL.
                if (ScreenUtils.getOrientation(this.hostContext) == 1) {
                    extParams.put(Base64CipherKt.decryptBase64(new byte[0], 61), StringDecoder.decode(new byte[0], 213));
                } else {
                    extParams.put(StringDecoder.decode(new byte[0], 32), StringDecoder.decode(new byte[0], 59));
                }
                url2 = DeviceParams.replacePlaceholders(url2, extParams);
            }
            // Checked again because the original URL may have been empty, in which case nothing is
            // loaded in smart-H5 mode.
            if (!TextUtils.isEmpty(url2)) {
                // The preload flag is set and the preparation URL is loaded before the ad page
                // itself.
                setPreloadFlag(1);
                preparePage();
                loadUrl(url2);
            }
        }
    }

    /**
     * Loads a fixed URL, and only in smart-H5 mode.
     */
    public void preparePage() {
        if (this.smartH5) {
            loadUrl(StringDecoder.decode(new byte[0], 245));
        }
    }

    private void setupWebView(Context context, AdItem2 adItem) {
        // Click type used by JsBridge's ClickGuard; it stays 1 when the ad or its config is
        // absent.
        int type = 1;
        // API levels 11 to 18 drop these interfaces before any are added
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 19) {
            removeJavascriptInterface(StringDecoder.decode(new byte[0], 208));
            removeJavascriptInterface(Base64CipherKt.decryptBase64(new byte[0], 133));
            removeJavascriptInterface(StringDecoder.decode(new byte[0], 106));
        }
        if (adItem != null && adItem.getAdConfig() != null) {
            type = adItem.getAdConfig().getClickType();
        }
        // Interactive mode takes priority; if both flags are false, no JavaScript interface is
        // added.
        if (this.interact) {
            addJavascriptInterface(this.jsBridge, StringDecoder.decode(new byte[0], 131));
        } else if (this.smartH5) {
            addJavascriptInterface(new JsBridge(this, type), StringDecoder.decode(new byte[0], 172));
            addJavascriptInterface(this.preloadHelper, StringDecoder.decode(new byte[0], 127));
        }
        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Reports 0 when isClick() is true and 1 otherwise, alongside the ad and source
                // id.
                ReportUtils.reportDownloadStart(adItem, AdWebView2.this.sourceId, AdWebView2.this.isClick() ? 0 : 1);
            }
        });
        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adItem) {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Injects a script built from the config's template and data, only in smart-H5
                // mode with a config present.
                if (AdWebView2.this.smartH5 && adItem != null && adItem.getAdConfig() != null) {
                    String script = JsUtils.buildScript(context, adItem.getAdConfig().getScriptTemplate(), adItem.getAdConfig().getScriptData());
                    view.evaluateJavascript(script, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after the base client's handling so the callback sees the finished page.
                if (AdWebView2.this.webCallback != null) {
                    AdWebView2.this.webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (AdWebView2.this.webCallback != null) {
                    AdWebView2.this.webCallback.onError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (AdWebView2.this.webCallback != null) {
                    AdWebView2.this.webCallback.onError();
                }
            }
        });
    }

    /**
     * For format type 1, performClick success returns 1 and reports jump result 0; failure opens
     * the landing page, reports code 1 with the failure details, and returns 2. Otherwise, with
     * app info, a deep link gives 1 and the landing fallback gives 2. With neither, the current
     * resultCode is returned, which is -1 right after streamDownloadApp's reset.
     */
    private int handleClick(AdRequestParams requestParams) {
        AppInfo appInfo = this.adModel.getAppInfo();
        AdFormat format = this.adModel.getAdFormat();
        String adId = this.adModel.getAdId();
        requestParams.setSourceId(this.sourceId).setScene(this.scene);
        if (format != null && 1 == format.getType()) {
            ClickResult result = ClickUtils.performClick(this.hostContext, this.adModel, this.backUrlInfo, this.scene);
            if (result.success) {
                ReportUtils.reportJumpResult(this.adModel, 0, 0, "", this.sourceId, -1, -1, adId);
                return 1;
            }
            ClickUtils.openLanding(getContext(), this.adModel, requestParams);
            ReportUtils.reportJumpResult(this.adModel, 1, result.code, result.message, this.sourceId, -1, -1, adId);
            return 2;
        } else if (appInfo != null) {
            if (ClickUtils.canOpenDeepLink(getContext(), appInfo.getPackageName())) {
                ReportParamUtils.putParam(this.adModel, Base64CipherKt.decryptBase64(new byte[0], 38), String.valueOf(this.scene));
                ClickUtils.openDeepLink(getContext(), appInfo.getPackageName(), this.adModel, this.sourceId, String.valueOf(this.adPosition), String.valueOf(this.scene));
                this.resultCode = 1;
            } else {
                ClickUtils.openLanding(getContext(), this.adModel, requestParams);
                this.resultCode = 2;
            }
        }
        return this.resultCode;
    }

    /**
     * No-op without a bound ad. Touch coordinates are sent as -999 because the click comes from
     * JavaScript rather than a touch event.
     */
    private void reportClick(AdRequestParams requestParams, String from) {
        AdItem2 adItem = this.adModel;
        if (adItem == null) {
            return;
        }
        String type = AdModels.AdInfo.eventType;
        MonitorReporter.report(adItem, type, -999, -999, -999, -999, -999, -999, -999, -999, this.sourceId, requestParams.extraParams);
        // setScene(1) here replaces the scene set earlier on the same params, so the click report
        // always carries scene 1.
        requestParams.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setResultCode(this.resultCode).setSourceId(this.sourceId).setAdId(adItem.getAdId()).setScene(1);
        int index = AdHelper.getIndex(this.hostContext, adItem);
        ReportUtils.reportAdClick(adItem, index, requestParams, String.valueOf(AdConstants.ActionType.value), false, from);
    }

    /**
     * Same delivery scheme as setMute: a JSON message with a fixed type and the visibility flag,
     * wrapped in script strings and loaded; it is a no-op outside interactive mode.
     */
    public void sendVisibility(boolean visible) {
        if (!this.interact) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(Base64CipherKt.decryptBase64(new byte[0], 238), Base64CipherKt.decryptBase64(new byte[0], 1));
            object.put(StringDecoder.decode(new byte[0], 223), visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ad = object.toString();
        String handleJS = Base64CipherKt.decryptBase64(new byte[0], 191) + ad + StringDecoder.decode(new byte[0], 62);
        loadUrl(handleJS);
    }

    /**
     * Page-facing interface for smart-H5 mode. It holds the web view and the config click type so
     * ClickGuard can decide per click whether it is allowed.
     */
    public final class JsBridge {
        private CommonWebView webView;
        private int type;

        public JsBridge(CommonWebView webView, int adType) {
            this.webView = webView;
            this.type = adType;
        }

        /**
         * Any exception is logged and turned into an empty string, so the page always receives a
         * string.
         */
        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                return AdHelper.getDownloadText(AdWebView2.this.hostContext, AdWebView2.this.adModel);
            } catch (Exception e) {
                String message = Base64CipherKt.decryptBase64(new byte[0], 89) + e.getMessage();
                VOpenLog.w(StringDecoder.decode(new byte[0], 210), message);
                return "";
            }
        }

        /**
         * The page supplies the report position and install state. Clicks rejected by ClickGuard
         * do nothing. Direct-download ads go to handleStreamDownload; others go through
         * handleClick with the page's install state, and the report records reportPosition as the
         * action.
         */
        @JavascriptInterface
        public void streamDownloadApp(int reportPosition, boolean isInstalled) {
            if (!ClickGuard.allowClick(this.type, this.webView)) {
                return;
            }
            BroadcastHelper.bind(AdWebView2.this.adModel, AdWebView2.this.clickListener);
            AdWebView2.this.resultCode = -1;
            AdRequestParams requestParams = new AdRequestParams().setSourceId(AdWebView2.this.sourceId).setAdPosition(AdWebView2.this.adPosition).setScene(AdWebView2.this.scene).setAdView(AdWebView2.this);
            if (DownloadHelper.isDirect(AdWebView2.this.adModel)) {
                AdWebView2.this.resultCode = DownloadHelper.handleStreamDownload(AdWebView2.this.hostContext, AdWebView2.this.adModel, AdWebView2.this.from, requestParams);
            } else {
                requestParams.setInstalled(isInstalled);
                AdWebView2.this.resultCode = AdWebView2.this.handleClick(requestParams);
            }
            requestParams.setResultCode(AdWebView2.this.resultCode).setRequestMode(AdModels.RequestMode.WEB).setDownloadStatus(-1).setAction(reportPosition);
            AdWebView2.this.reportClick(requestParams, Base64CipherKt.decryptBase64(new byte[0], 29));
        }

        /**
         * Same flow as the two-argument overload, but the install state is queried natively and
         * the reported action is fixed at 2.
         */
        @JavascriptInterface
        public void streamDownloadApp() {
            if (!ClickGuard.allowClick(this.type, this.webView)) {
                return;
            }
            BroadcastHelper.bind(AdWebView2.this.adModel, AdWebView2.this.clickListener);
            AdWebView2.this.resultCode = -1;
            boolean isInstalled = ApkUtils.isInstalled(AdWebView2.this.adModel);
            AdRequestParams requestParams = new AdRequestParams().setSourceId(AdWebView2.this.sourceId).setAdPosition(AdWebView2.this.adPosition).setScene(AdWebView2.this.scene).setAdView(AdWebView2.this);
            if (DownloadHelper.isDirect(AdWebView2.this.adModel)) {
                AdWebView2.this.resultCode = DownloadHelper.handleStreamDownload(AdWebView2.this.hostContext, AdWebView2.this.adModel, AdWebView2.this.from, requestParams);
            } else {
                requestParams.setInstalled(isInstalled);
                AdWebView2.this.resultCode = AdWebView2.this.handleClick(requestParams);
            }
            requestParams.setResultCode(AdWebView2.this.resultCode).setDownloadStatus(-1).setAction(2).setRequestMode(AdModels.RequestMode.WEB);
            AdWebView2.this.reportClick(requestParams, StringDecoder.decode(new byte[0], 130));
        }
    }
}
