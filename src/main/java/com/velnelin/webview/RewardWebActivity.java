/*
 * Hosts a WebView screen that shows either an HTML page read from the app's assets or a remote URL
 * passed in the launching Intent, and reports outcomes back to the caller through activity result
 * codes. onCreate chooses the content from the Intent extras; only in the remote-URL case does it
 * install PageWebViewClient, CustomWebChromeClient, DownloadHandler and the JsBridge object. The
 * clients share the loadError flag, loadingView and errorLayout to switch between loading, page
 * and error states. The retry button reloads startUrl. openFileChooser and onActivityResult
 * together complete a pending file-chooser request through filePathCallback.
 */
package com.velnelin.webview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.hlzj.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import app.download.cache.DownloadManager2;
import app.ad.log.AssetLoader;
import app.ad.log.ConfigCache;
import app.ad.log.Logger;
import app.ad.log.StringCodec;
import app.ads.core.sdk.AdManager;
import app.nav.ItemData;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * Result code 2 means a reward or free-get action, and 3 means a jump request; both are set here,
 * and the caller sees them only once the activity finishes.
 */
public class RewardWebActivity extends Activity {
    public WebView webView;
    public TextView retryView;
    /**
     * Stays null if the layout has no loading_view, which is why every use checks it.
     */
    public View loadingView = null;
    public RelativeLayout errorLayout;
    /**
     * Set to 1 by either onReceivedError overload and reset to 0 only by the retry button, so it
     * outlives the navigations that the error handler itself starts.
     */
    public int loadError = 0;
    /**
     * Last progress reported by CustomWebChromeClient, from 0 to 100; it is stored here and not
     * read again in this class.
     */
    public int progress;
    /**
     * 表示文件选择器的返回信息
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * 当前请求的requestCode
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 0x9001;
    /**
     * Stays empty unless an asset page was found, and its emptiness decides both what is loaded
     * and whether the web clients are installed.
     */
    public String htmlData = "";
    /**
     * Host reference for shouldOverrideUrlLoading and the URL for retry; it is copied from the
     * Intent URL extra after loading has already begun.
     */
    public String startUrl;

    // WebChromeClient 子类
    public class CustomWebChromeClient extends WebChromeClient {

        /**
         * Shows the page's alert text in a native dialog, with the title and button label switched
         * by the device language.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String text = StringDecoder.decodeString(new byte[]{}, 141);
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 171), text + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decodeString(new byte[]{}, 24);
            String posTitle = Base64CipherKt.decryptBase64(new byte[]{}, 194);
            Locale current = getResources().getConfiguration().locale;
            if (!current.getLanguage().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 239))) {
                title = StringDecoder.decodeString(new byte[]{}, 157);
                posTitle = StringDecoder.decodeString(new byte[]{}, 159);
            }

            builder.setTitle(title).setMessage(message).setPositiveButton(posTitle, null);
            // Returning true consumes every key, Back included, so together with
            // setCancelable(false) the dialog closes only through its positive button.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Logger.logVerbose(Base64CipherKt.decryptBase64(new byte[]{}, 194), StringDecoder.decodeString(new byte[]{}, 168) + keyCode + Base64CipherKt.decryptBase64(new byte[]{}, 157) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The JS result is confirmed at once, so page script resumes before the user dismisses
            // the dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 93), Base64CipherKt.decryptBase64(new byte[]{}, 248));
            // The callback is stored for onActivityResult, which must pass a value to it (or null)
            // before the WebView can open another chooser.
            RewardWebActivity.this.filePathCallback = filePathCallback;
            RewardWebActivity.this.openFileChooser();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 46), Base64CipherKt.decryptBase64(new byte[]{}, 81) + newProgress);
            progress = newProgress;
        }

        /**
         * Uses the page title only as a fallback when the Intent gave none.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 123), Base64CipherKt.decryptBase64(new byte[]{}, 68) + title);
            Intent intent = getIntent();
            String webtitle = intent.getStringExtra(StringDecoder.decodeString(new byte[]{}, 95));
            TextView textView = findViewById(R.id.title_text);
            // 当传递过来的标题为自定义标题时，不设置为网页标题
            if (webtitle == null || webtitle.length() == 0) {
                textView.setText(title);
            }
        }
    }

    // 打开Android原生文件选择器的逻辑
    public final void openFileChooser() {
        // Launches a system chooser with FILE_CHOOSER_RESULT_CODE so onActivityResult can match
        // the reply to the stored filePathCallback.
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 35));
        intent.addCategory(StringDecoder.decodeString(new byte[]{}, 65));
        intent.setType(Base64CipherKt.decryptBase64(new byte[]{}, 2));
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decodeString(new byte[]{}, 69)), FILE_CHOOSER_RESULT_CODE);
    }

    // WebViewClient 子类
    public class PageWebViewClient extends WebViewClient {
        /**
         * Hides the spinner, then shows the error layout again if an error was flagged earlier in
         * this load sequence.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 125), StringDecoder.decodeString(new byte[]{}, 29));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Needed because the error handler loads more URLs itself: those loads call
            // onPageStarted, which hides errorLayout, so the layout becomes visible again here
            // only because loadError is still 1.
            if (loadError == 1 && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 41));
            // Any new navigation starts from a clean state with the error layout hidden;
            // errorLayout is used without a null check here.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returning false lets the WebView load the URL itself; returning true means the URL was
         * handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 98), StringDecoder.decodeString(new byte[]{}, 1));
            errorLayout.setVisibility(View.GONE);
            // Stays inside the WebView only when both hold: the URL starts with one of two
            // prefixes, and its host matches the host of startUrl. For example, a link to another
            // host is handed off even when the prefix matches.
            if ((url.startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 70)) || url.startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 134)))
                    && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(startUrl).getHost())) {
                return false;
            }

            // If no app can handle the Intent, startActivity throws, and the false return falls
            // back to loading the URL in place.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 37), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * This overload reports errors by code; it marks the load as failed, hides the spinner,
         * loads replacement content, and shows the retry layout.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 253), Base64CipherKt.decryptBase64(new byte[]{}, 191) + description);
            loadError = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // The parameter shadows the field, so the first load goes to the WebView that reported
            // the error and the second goes to the activity's own WebView.
            if (webView != null) {
                webView.loadUrl(StringDecoder.decodeString(new byte[]{}, 78));
                RewardWebActivity.this.webView.loadUrl(StringDecoder.decodeString(new byte[]{}, 177) + Base64CipherKt.decryptBase64(new byte[]{}, 116));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * On API 23 and above this overload also receives subresource failures, which are ignored
         * so a broken image or script does not replace the page.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 116) + webResourceError);
            if (!webResourceRequest.isForMainFrame()) {
                return;
            }
            loadError = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.loadUrl(Base64CipherKt.decryptBase64(new byte[]{}, 193));
                RewardWebActivity.this.webView.loadUrl(Base64CipherKt.decryptBase64(new byte[]{}, 148) + StringDecoder.decodeString(new byte[]{}, 92));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    // DownloadListener 子类，用于下载任务
    public class DownloadHandler implements DownloadListener {
        /**
         * At most one dialog is open at a time; each button and cancel path sets this back to null
         * so that the next download can open a new dialog.
         */
        public Dialog dialog;
        /**
         * Overwritten on every download request, even while the dialog is open, so confirming
         * downloads the most recent URL.
         */
        public String url;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // 用户选定下载的时候显示一个下载对话框，替代直接后台下载，确保用户同意下载
            showDownloadDialog(url);
        }

        /**
         * Asks for confirmation before any download, with four texts switched by the device
         * language.
         */
        public final void showDownloadDialog(String durl) {
            url = durl;
            if (dialog == null) {
                String title = Base64CipherKt.decryptBase64(new byte[]{}, 17);
                String content = StringDecoder.decodeString(new byte[]{}, 249);
                String posTitle = Base64CipherKt.decryptBase64(new byte[]{}, 48);
                String negTitle = StringDecoder.decodeString(new byte[]{}, 234);
                Locale current = getResources().getConfiguration().locale;
                if (!current.getLanguage().equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 114))) {
                    title = Base64CipherKt.decryptBase64(new byte[]{}, 134);
                    content = StringDecoder.decodeString(new byte[]{}, 158);
                    posTitle = StringDecoder.decodeString(new byte[]{}, 209);
                    negTitle = StringDecoder.decodeString(new byte[]{}, 145);
                }

                dialog = new AlertDialog.Builder(RewardWebActivity.this).setTitle(title).setMessage(content).setPositiveButton(posTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startDownload(url);
                        dialog = null;
                    }
                }).setNegativeButton(negTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialog = null;
                    }
                }).show();
                // Touching outside does not dismiss the dialog, but Back still cancels it, which
                // goes through the cancel listener that clears dialog.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Fills an ItemData record, but only its link and language-dependent summary reach the
         * task; the task is then queued with the shared DownloadManager2 instance.
         */
        public final void startDownload(String url) {
            ItemData adInfo = new ItemData();
            adInfo.priority = 0;
            adInfo.mode = 0;
            adInfo.version = 1;
            Locale current = getResources().getConfiguration().locale;
            adInfo.summary = current.getLanguage().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 63)) ? StringDecoder.decodeString(new byte[]{}, 104) : Base64CipherKt.decryptBase64(new byte[]{}, 42);
            adInfo.link = url;
            adInfo.order = 0;

            DownloadManager2 dloadman = DownloadManager2.getInstance(RewardWebActivity.this);
            DownloadManager2.DownloadTask task = new DownloadManager2.DownloadTask(adInfo.link);
            task.setTimestamp(adInfo.summary);
            // The current time in milliseconds is appended so each enqueued task has a different
            // extra value, even for the same URL.
            task.setExtra(Base64CipherKt.decryptBase64(new byte[]{}, 208) + System.currentTimeMillis());
            dloadman.enqueue(task);
        }
    }

    /**
     * Completes the file chooser started by openFileChooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String text = Base64CipherKt.decryptBase64(new byte[]{}, 147);
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 120), text + requestCode + StringDecoder.decodeString(new byte[]{}, 89));
        Uri result = null;
        // On RESULT_OK only FILE_CHOOSER_RESULT_CODE is handled. Other request codes return early
        // and leave filePathCallback untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FILE_CHOOSER_RESULT_CODE:
                    if (filePathCallback == null) {
                        return;
                    }

                    if (data != null) {
                        result = data.getData();
                    }

                    // If the chooser returned no Intent, the array holds a single null element and
                    // not an empty array.
                    filePathCallback.onReceiveValue(new Uri[]{result});
                    break;
                default:
                    return;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(null);
        } else {
            // Result codes other than OK and CANCELED leave the callback pending.
            return;
        }

        // Cleared only after a value has been delivered, so the next onShowFileChooser starts with
        // no stale callback.
        filePathCallback = null;
    }

    /**
     * Finishes directly instead of navigating back through WebView history, so any result set
     * earlier by JsBridge is returned at once.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.activity_reward_web);

        // These views are looked up before the Intent is read, because the clients and the retry
        // listener rely on them.
        loadingView = findViewById(R.id.loading_view);
        errorLayout = findViewById(R.id.error_layout);
        retryView = findViewById(R.id.retry_view);
        errorLayout.setVisibility(View.GONE);

        TextView buildtext = findViewById(R.id.build_text);
        if (buildtext != null) {
            Locale current = this.getResources().getConfiguration().locale;
            if (!current.getLanguage().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 217))) {
                buildtext.setText(Base64CipherKt.decryptBase64(new byte[]{}, 38));
            }
        }

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // Mixed-content blocking exists only from API 21 and Safe Browsing only from API 26, hence
        // the version checks.
        if (Build.VERSION.SDK_INT >= 21) {
            int mode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
            settings.setMixedContentMode(mode);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }

        Intent intent = this.getIntent();
        String reurl = intent.getStringExtra(Base64CipherKt.decryptBase64(new byte[]{}, 117));
        String rtype = intent.getStringExtra(Base64CipherKt.decryptBase64(new byte[]{}, 20));
        String webtitle = intent.getStringExtra(StringDecoder.decodeString(new byte[]{}, 161));

        // Portrait is forced only for one rtype value; a failure to set the orientation is
        // ignored.
        if (rtype != null && rtype.equals(Base64CipherKt.decryptBase64(new byte[]{}, 134))) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {

            }
        }

        // Built-in zoom is enabled only for two specific title values and disabled for every other
        // title, including a missing one.
        if (!TextUtils.isEmpty(webtitle)
                && (webtitle.equals(StringDecoder.decodeString(new byte[]{}, 179))
                || webtitle.equals(Base64CipherKt.decryptBase64(new byte[]{}, 238)))) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }

        int iMode = getResources().getConfiguration().orientation;
        if (iMode == Configuration.ORIENTATION_PORTRAIT) {
            // 按屏幕宽度缩放文字
            if (!TextUtils.isEmpty(webtitle)
                    && webtitle.equals(StringDecoder.decodeString(new byte[]{}, 104))) {
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                // Despite its name, this holds the screen width in pixels. Example: 720 / 860
                // rounds to 0.84, giving a text zoom of 193; 1080 / 860 rounds to 1.26 and is
                // capped at 1, giving 230.
                float density = displayMetrics.widthPixels;
                double var_density = new BigDecimal(density / 860).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                double ret_scale = Math.min(var_density, 1);
                int zoomlevel = (int) (230 * ret_scale);
                settings.setTextZoom(zoomlevel);
            }
        }

        // 加载本地数据
        htmlData = "";

        try {
            String assetname = "";
            // Only two rtype values map to an asset name; any other rtype, or none, leaves
            // assetname empty and skips the asset lookup.
            if (TextUtils.equals(Base64CipherKt.decryptBase64(new byte[]{}, 206), rtype)) {
                assetname = Base64CipherKt.decryptBase64(new byte[]{}, 234);
            } else if (TextUtils.equals(Base64CipherKt.decryptBase64(new byte[]{}, 75), rtype)) {
                assetname = Base64CipherKt.decryptBase64(new byte[]{}, 72);
            }

            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 108), StringDecoder.decodeString(new byte[]{}, 232) + assetname);
            if (!TextUtils.isEmpty(assetname)) {
                // The asset name goes through ConfigCache.mapKey, and the key it returns is used
                // for the AssetLoader lookup.
                String realMd5 = ConfigCache.getInstance(this).mapKey(assetname);
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 253),
                        StringDecoder.decodeString(new byte[]{}, 143) + realMd5);

                // Only the first entry is used; a null or empty list leaves htmlData empty, which
                // falls back to the URL below.
                List<String> sets = AssetLoader.listEntries(AdManager.getInstance().getContext(), "", realMd5);
                if (sets != null && sets.size() > 0) {
                    htmlData = sets.get(0);
                    // Except in AssetLoader mode 3, the entry is passed through StringCodec.decode
                    // twice before use.
                    if (AssetLoader.getMode() != 3) {
                        // 解码数据
                        htmlData = sets.get(0);
                        htmlData = StringCodec.decode(htmlData);
                        htmlData = StringCodec.decode(htmlData);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while reading assets is logged and leaves htmlData as it was, so the
            // code falls through to the URL path.
            e.printStackTrace();
        }

        Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 35), Base64CipherKt.decryptBase64(new byte[]{}, 95) + htmlData.length());

        if (!TextUtils.isEmpty(htmlData)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Asset HTML is loaded with an empty base URL and a null history URL; the loading view
            // is hidden first because this path never installs the client that would hide it.
            webView.loadDataWithBaseURL("", htmlData, StringDecoder.decodeString(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 101), null);
        } else {
            if (reurl != null) {
                webView.loadUrl(reurl);
            } else {
                // With neither asset HTML nor a URL, a language-dependent toast is shown and the
                // activity finishes; execution still continues through the rest of onCreate.
                Locale current = this.getResources().getConfiguration().locale;
                String hinttext = "";
                if (current.getLanguage().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 28))) {
                    hinttext = StringDecoder.decodeString(new byte[]{}, 144);
                } else {
                    hinttext = Base64CipherKt.decryptBase64(new byte[]{}, 205);
                }

                Toast.makeText(this, hinttext, Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }

        Logger.logWarning(StringDecoder.decodeString(new byte[]{}, 255), Base64CipherKt.decryptBase64(new byte[]{}, 43) + reurl, null);
        // Assigned after loadUrl, which is fine because shouldOverrideUrlLoading and retry read it
        // only on later callbacks.
        startUrl = reurl;
        // Retry fades the button back in over 300 ms, clears the error state, and reloads
        // startUrl; with no startUrl it only hides the error layout.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                scaleAnim.setDuration(300);
                scaleAnim.start();

                if (RewardWebActivity.this.webView != null) {
                    RewardWebActivity.this.errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(startUrl)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // loadError is reset before reloading so that onPageFinished does not show
                        // the error layout again on a successful retry.
                        loadError = 0;
                        RewardWebActivity.this.webView.loadUrl(startUrl);
                    }
                }
            }
        });

        // The clients, download listener and JsBridge are attached only for remote URLs, so asset
        // pages get default WebView behavior and no native bridge.
        if (TextUtils.isEmpty(htmlData)) {
            webView.setWebViewClient(new PageWebViewClient());
            webView.setWebChromeClient(new CustomWebChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            webView.addJavascriptInterface(new JsBridge(), Base64CipherKt.decryptBase64(new byte[]{}, 120));
        }

        // An Intent title always wins; onReceivedTitle respects it by skipping page titles when
        // the extra is non-empty.
        if (webtitle != null) {
            TextView textView = findViewById(R.id.title_text);
            textView.setText(webtitle);
        }

        // 移除悬浮按钮，网页铺满标题栏以下区域
        if (rtype != null) {
            // With any rtype, the floating button is removed and the WebView fills the area below
            // the title bar; without the button, the layout params are not changed.
            ImageButton iButton = findViewById(R.id.float_button);
            if (iButton != null) {
                ViewGroup iParent = (ViewGroup) iButton.getParent();
                if (iParent != null) {
                    iParent.removeView(iButton);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                layoutParams.setMargins(0, 0, 0, 0);// 设置margin
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns result code 2 with no data and closes the screen.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Exposed to page script under a name chosen in onCreate, and only on remote-URL pages.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String toast) {
            Intent data = new Intent();
            data.putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 134), toast);
            RewardWebActivity.this.setResult(2, data);
        }

        @JavascriptInterface
        public void goback() {
            RewardWebActivity.this.onBackPressed();
        }

        /**
         * Like giveReward, this only records result code 3 with the host string; a later call to
         * setResult replaces an earlier one.
         */
        @JavascriptInterface
        public void jumpTo(String hostname) {
            Intent data = new Intent();
            data.putExtra(StringDecoder.decodeString(new byte[]{}, 188), hostname);
            RewardWebActivity.this.setResult(3, data);
        }
    }


    /**
     * Back is routed to onBackPressed so the key never triggers WebView history navigation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
