/*
 * Stores an account's cookie string encrypted under that account's id, and later decrypts it,
 * splits it into name/value pairs and writes them into the WebView CookieManager.
 * getInstance(Context) must run before the instance methods, because it sets the static context
 * that every encrypt, decrypt and last-account call uses. saveAccountCookie also records the
 * account as the last one. syncCookies falls back to that account when the parsed config has no
 * id.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.unionsdk.net.CookieReporter;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * @FileName: CookieHelper
 * @Description: Cookie信息助手
 */
public class CookieHelper {

    /**
     * Static and overwritten by every getInstance(Context) call; the application context is kept
     * so the stored reference does not tie the helper to one Activity.
     */
    private static Context appContext;

    public static final class InstanceHolder {
        private static final CookieHelper instance = new CookieHelper();

        public static CookieHelper getInstance() {
            return instance;
        }
    }

    public static CookieHelper getInstance(Context context) {
        // Refreshed on each call even though the instance itself is created only once, when the
        // holder class is first used.
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    private CookieHelper() {
    }

    /**
     * Returns an empty map for empty input; otherwise splits on one separator into items and each
     * item on a second one (both are regex splits). It keeps only items that yield exactly two
     * parts, trimming the name but not the value. An item with three parts is dropped, and a
     * repeated name keeps the last value.
     */
    private static Map<String, String> parseCookies(String line) {
        Map<String, String> out = new HashMap<>();
        if (TextUtils.isEmpty(line)) {
            return out;
        }
        String[] split = line.split(StringDecoder.decode(new byte[]{}, 88));
        for (String item : split) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            String[] kv = item.split(Base64CipherKt.decode(new byte[]{}, 233));
            if (2 == kv.length) {
                out.put(kv[0].trim(), kv[1]);
            }
        }
        return out;
    }

    /**
     * 保存用户Cookie信息
     */
    public boolean saveAccountCookie(PluginConfig accountParams, String str) {
        // Stays false unless encryption reports success. The last account is updated even when
        // encrypt returns false, but not when it throws; any exception is logged and leaves false.
        boolean result = false;
        String accountId = null;
        if (accountParams != null) {
            accountId = accountParams.resolveId();
        }
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(str)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(appContext, accountId, str);
                CookieEncryptUtil.updateLastAccount(appContext, accountId);
                result = encrypted;
            } catch (Exception e) {
                LOG.i(Base64CipherKt.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 115) + e.toString());
            }
        }
        return result;
    }

    /**
     * 获取用户Cookie信息，并同步至H5容器
     */
    public void syncCookies(Callback2 callback2) {
        // A null callback returns at once, without syncing and without any completion signal.
        if (null == callback2) {
            return;
        }
        PluginConfig accountParams = CookieReporter.parseUpdateCookie(Base64CipherKt.decode(new byte[]{}, 37));
        String accountId = null;
        if (null != accountParams) {
            accountId = accountParams.resolveId();
            if (TextUtils.isEmpty(accountId)) {
                accountId = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(Base64CipherKt.decode(new byte[]{}, 51), Base64CipherKt.decode(new byte[]{}, 59) + accountId);
                AccountLoginManager.getInstance().reportEvent(accountId);
            }
        }
        // No account id from either source: completion is signalled and nothing is synced.
        if (TextUtils.isEmpty(accountId)) {
            LOG.i(Base64CipherKt.decode(new byte[]{}, 27), Base64CipherKt.decode(new byte[]{}, 104));
            callback2.onComplete();
            return;
        }

        try {
            String dataAfterDecode = CookieEncryptUtil.decrypt(appContext, accountId);
            if (TextUtils.isEmpty(dataAfterDecode)) {
                // This return is inside the try, so the finally block still calls onComplete.
                return;
            }
            // Cookies are accepted before any are set, so the following setCookie calls are not
            // ignored.
            CookieManager.getInstance().setAcceptCookie(true);

            for (Map.Entry<String, String> entry : parseCookies(dataAfterDecode).entrySet()) {
                CookieManager.getInstance().setCookie(
                        Base64CipherKt.decode(new byte[]{}, 158),
                        entry.getKey() + Base64CipherKt.decode(new byte[]{}, 169) + entry.getValue());
            }

            // flush exists only from API 21; on older versions nothing is flushed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Cookie同步至H5容器中
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{},
                    13), Base64CipherKt.decode(new byte[]{}, 163) + e.toString());
        } finally {
            // Runs after success, empty data or an exception, so every call that passes the
            // account check completes exactly once.
            callback2.onComplete();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
