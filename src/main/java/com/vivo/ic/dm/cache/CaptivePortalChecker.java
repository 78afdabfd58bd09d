/*
 * Decides whether the device has usable internet by sending an HTTP probe to a configured URL and
 * examining the reply for captive-portal signs. isNetworkAvailable and ensureStarted call
 * startCheck, which runs checkNetwork on a background thread when called from the main thread, or
 * inline otherwise. The probe path goes shouldProbe, then performProbe, which loops over
 * openConnection and readResponse, with handleRedirect moving the loop to the next URL. The
 * outcome is stored in the volatile state together with the network identity it was measured on,
 * and waiters on lock are woken when it is written. Two singletons exist: one probes only on
 * connected Wi-Fi, the other probes whatever the network type.
 */
package com.vivo.ic.dm.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnector;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import stringprotect.runtime.internal.text.codec.StringCipher;
import stringprotect.runtime.internal.text.codec.StringCodec;

public class CaptivePortalChecker {

    /**
     * Regular expressions matched case-insensitively against a 200/204 response body; the first
     * one that matches marks the reply as intercepted.
     */
    private static final String[] PORTAL_PATTERNS = new String[] {};
    public static final String DEFAULT_TAG = StringCipher.decode(new byte[] {}, 248);
    private static final String SECONDARY_TAG = StringCodec.decode(new byte[] {}, 118);
    private static final String TERTIARY_TAG = StringCipher.decode(new byte[] {}, 90);
    /**
     * 3 times
     */
    private static final int MAX_RETRIES = 3;
    public static final int RESULT_UNKNOWN = 0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCESS = 3;
    private final Object lock = new Object();
    private static final int MAX_PROBE_ATTEMPTS = 6;
    /**
     * 6S
     */
    private static final int TIMEOUT_MS = 6 * 1000;
    public static final int MAX_REDIRECTS = 7;

    private static CaptivePortalChecker sInstance;
    private static CaptivePortalChecker sBackupInstance;

    /**
     * Null means "not resolved yet"; shouldProbe then builds it from ConfigStore. The empty string
     * means no URL could be built, and every later probe returns false without querying the config
     * again.
     */
    public String probeUrl;
    /**
     * 1 probes only when the active network is connected Wi-Fi; 2 probes without checking the
     * network type. The value is also passed to HttpConnector when a connection is opened.
     */
    private int mode;

    /**
     * Carries redirect progress across the iterations of performProbe: currentUrl is the next URL
     * to request, originalUrl is the base that relative Location headers resolve against, and
     * redirectCount is capped by MAX_REDIRECTS.
     */
    public static class RedirectState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;
    }

    /**
     * Extends Throwable rather than Exception, so the generic catch in performProbe does not
     * swallow it and it must be caught explicitly to trigger the next request.
     */
    public static class RedirectException extends Throwable {
    }

    /**
     * One of the STATE_ constants; volatile because the background task writes it while callers on
     * other threads read it without holding lock.
     */
    private volatile int state;
    /**
     * Network identity (Wi-Fi SSID or SIM operator code) recorded when the last check finished,
     * used to decide whether a cached failure still applies.
     */
    private String ssid;

    private CaptivePortalChecker(int mode) {
        this.state = STATE_IDLE;
        this.ssid = null;
        this.mode = mode;

        // If this system property differs from a fixed value, a fixed probe URL is used; otherwise
        // probeUrl stays null and is built lazily from configuration.
        String bootFinished = getSystemProperty(StringCodec.decode(new byte[] {}, 32),
                StringCodec.decode(new byte[] {}, 31));
        if (!bootFinished.equals(StringCipher.decode(new byte[] {}, 154))) {
            this.probeUrl = StringCipher.decode(new byte[] {}, 212);
        } else {
            this.probeUrl = null;
        }
    }

    /**
     * Double-checked locking gives a single mode-1 checker; getBackupInstance does the same for a
     * separate mode-2 checker with its own state.
     */
    public static CaptivePortalChecker getInstance() {
        if (sInstance == null) {
            synchronized (CaptivePortalChecker.class) {
                if (sInstance == null) {
                    sInstance = new CaptivePortalChecker(1);
                }
            }
        }
        return sInstance;
    }

    public static CaptivePortalChecker getBackupInstance() {
        if (sBackupInstance == null) {
            synchronized (CaptivePortalChecker.class) {
                if (sBackupInstance == null) {
                    sBackupInstance = new CaptivePortalChecker(2);
                }
            }
        }
        return sBackupInstance;
    }

    /**
     * A new check is skipped only when the last result was a failure measured on the same network
     * identity; in every other case a check is started and the caller waits up to 5 seconds on
     * lock. On the main thread the task runs elsewhere, so the wait can time out and return the
     * still-running state as false. Off the main thread the task runs inline, so the state is
     * already final before the wait.
     */
    public boolean isNetworkAvailable(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String networkId = resolveNetworkId(context);
        if ((ssid == null) || (!ssid.equals(networkId)) || (state != STATE_FAILED)) {
            startCheck(context);
            synchronized (lock) {
                // Re-tested under lock so a result that arrives between startCheck and this line
                // is not missed by waiting after notifyAll has already fired.
                if ((state != STATE_SUCCESS) && (state != STATE_FAILED)) {
                    try {
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return state == STATE_SUCCESS;
    }

    /**
     * Only one check runs at a time: while state is RUNNING a second call just logs and returns.
     * The state is set to RUNNING before the task is created, so overlapping calls see it at once.
     */
    public void startCheck(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (state == STATE_RUNNING) {
            String str =
                    StringCipher.decode(new byte[] {}, 251) + mode;
            VLog.i(StringCipher.decode(new byte[] {}, 167), str);
            return;
        }
        state = STATE_RUNNING;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean success = checkNetwork(CaptivePortalChecker.this, context,
                        mode);
                // The state and ssid are written together under lock so a waiter woken by
                // notifyAll sees a result and the network it belongs to.
                synchronized (lock) {
                    state = success ? STATE_SUCCESS : STATE_FAILED;
                    ssid = resolveNetworkId(context);
                    VLog.i(StringCipher.decode(new byte[] {}, 162),
                            StringCipher.decode(new byte[] {}, 174) + ssid + StringCodec.decode(new byte[] {}, 95)
                                    + state);
                    lock.notifyAll();
                }
            }
        };
        // Network I/O must not run on the main looper, so from there the task is posted to a
        // worker; any other thread runs it directly and blocks until it finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post2(task, StringCipher.decode(new byte[] {}, 31));
        } else {
            task.run();
        }
    }

    /**
     * @Param: mode 1:仅在WiFi连接时探测 2:不判断网络类型直接探测
     * @Return: boolean :是否有网络
     */
    public static boolean checkNetwork(CaptivePortalChecker checker, Context context, int mode) {
        return checker.shouldProbe(context, mode);
    }

    /**
     * In mode 2 the probe runs immediately. In mode 1 an active mobile network returns false
     * without probing, connected Wi-Fi is probed, and no active network or any other type also
     * returns false.
     */
    private boolean shouldProbe(Context context, int mode) {
        String defProbeUrl;
        if (probeUrl == null) {
            defProbeUrl = ConfigStore.getInstance()
                    .getValue(StringCodec.decode(new byte[] {}, 234), null);
            if (defProbeUrl == null) {
                probeUrl = "";
            } else {
                // The configured value is wrapped between a fixed prefix and suffix to form the
                // full probe URL.
                probeUrl = StringCodec.decode(new byte[] {}, 22) + defProbeUrl
                        + StringCodec.decode(new byte[] {}, 174);
            }
        }

        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }
        if (mode == 2) {
            return performProbe(mode);
        }

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(StringCipher.decode(new byte[] {}, 99));
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            return false;
        }
        if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            return performProbe(mode);
        }
        return false;
    }

    /**
     * Looks up a class by name at runtime and calls its static single-String method with key. Any
     * failure during reflection, a null result or an empty result all yield defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value;
        try {
            Class spClz = Class.forName(StringCipher.decode(new byte[] {}, 152));
            Method method = spClz.getMethod(StringCipher.decode(new byte[] {}, 82),
                    String.class);
            value = (String) method.invoke(null, key);
        } catch (Throwable t) {
            t.printStackTrace();
            value = defaultValue;
        }
        return (value == null || value.length() == 0) ? defaultValue : value;
    }

    /**
     * Up to 10 loop iterations are allowed, shared between timeouts and redirects. Three socket
     * timeouts end the loop with false; each redirect updates ctx and retries at the new URL. Any
     * other Exception stops the loop and keeps the last result. A null connection returns false at
     * once.
     */
    private boolean performProbe(int mode) {
        RedirectState ctx = new RedirectState();
        ctx.currentUrl = probeUrl;
        ctx.originalUrl = ctx.currentUrl;

        int attempt = 0;
        HttpURLConnection conn = null;
        boolean result = false;
        boolean done = false;
        while (!done && attempt < 10) {
            try {
                try {
                    conn = openConnection(ctx.currentUrl, mode);
                    if (conn == null) {
                        return false;
                    }
                    result = readResponse(ctx, conn);
                    done = true; // 正常结束，退出循环
                } catch (SocketTimeoutException e) {
                    VLog.i(StringCipher.decode(new byte[] {}, 175),
                            StringCodec.decode(new byte[] {}, 9) + attempt);
                    attempt++;
                    // For example, three consecutive timeouts give attempt values 1, 2 and 3; the
                    // third reaches MAX_RETRIES and ends the probe as false.
                    if (attempt >= MAX_RETRIES) {
                        done = true;
                        result = false;
                    }
                } catch (RedirectException e) {
                    VLog.i(StringCodec.decode(new byte[] {}, 60),
                            StringCipher.decode(new byte[] {}, 35) + attempt);
                    // done stays false, so the loop reopens a connection at the ctx.currentUrl
                    // that handleRedirect just set.
                    attempt++;

                }
            } catch (Exception e) {
                VLog.i(StringCipher.decode(new byte[] {}, 234),
                        StringCipher.decode(new byte[] {}, 169) + e);
                e.printStackTrace();
                break;
            } finally {
                // Runs on every exit from the try, including the early return for a null
                // connection and each retry, so the connection of each iteration is released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        VLog.i(StringCodec.decode(new byte[] {}, 27),
                StringCipher.decode(new byte[] {}, 150) + result
                        + StringCodec.decode(new byte[] {},
                                209)
                        + mode);
        return result;
    }

    /**
     * Both the connect and read limits are 6 seconds, so a stalled probe surfaces as
     * SocketTimeoutException and counts toward the retry limit in performProbe.
     */
    private HttpURLConnection openConnection(String url, int mode) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) HttpConnector.getInstance().openConnection(u, null,
                mode);
        if (conn == null) {
            return null;
        }
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty(StringCodec.decode(new byte[] {}, 249),
                StringCodec.decode(new byte[] {}, 152));
        conn.setRequestProperty(StringCipher.decode(new byte[] {}, 52),
                StringCodec.decode(new byte[] {}, 38));
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * Returns true when a 200 or 204 body matches any portal pattern, or when the TLS peer cannot
     * be verified. A 301, 302, 303 or 307 reply goes to handleRedirect, which normally throws to
     * the caller. Other codes and IOException give false.
     */
    private boolean readResponse(RedirectState ctx,
            HttpURLConnection conn) throws RedirectException {
        boolean intercepted = false;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            int responseCode = conn.getResponseCode();
            VLog.d(StringCodec.decode(new byte[] {}, 13),
                    StringCipher.decode(new byte[] {}, 165) + responseCode);

            if ((responseCode == 204) || (responseCode == 200)) {
                intercepted = false;
                inputStream = conn.getInputStream();
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, StringCodec.decode(new byte[] {}, 185)));
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators, so the body is joined without separators; a
                // pattern can therefore match across what were line breaks.
                for (String line = reader.readLine(); (line != null); line = reader.readLine()) {
                    sb.append(line);
                }
                String resp = sb.toString();
                VLog.d(StringCipher.decode(new byte[] {}, 97),
                        StringCipher.decode(new byte[] {}, 96) + resp);
                if (!TextUtils.isEmpty(resp)) {
                    for (String reg : PORTAL_PATTERNS) {
                        Matcher m = Pattern.compile(reg, Pattern.CASE_INSENSITIVE).matcher(resp);
                        if (m.find()) {
                            intercepted = true;
                            VLog.d(StringCipher.decode(new byte[] {}, 81),
                                    StringCipher.decode(new byte[] {}, 249) + m.group());
                            break;
                        }
                    }
                }
            } else if ((responseCode == 301) || (responseCode == 302) || (responseCode == 303)
                    || (responseCode == 307)) {
                intercepted = false;
                handleRedirect(ctx, conn, responseCode);
            } else {
                intercepted = false;
            }

            return intercepted;
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringCipher.decode(new byte[] {}, 114),
                    StringCipher.decode(new byte[] {}, 106) + e);
            // A peer that cannot be verified is treated as a sign the request was intercepted.
            return true;
        } catch (IOException e) {
            VLog.i(StringCodec.decode(new byte[] {}, 89),
                    StringCipher.decode(new byte[] {}, 173) + e);
            e.printStackTrace();
        } finally {
            // Both the stream and its reader are closed, each in its own try, so a failure closing
            // one does not stop the other.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return intercepted;
    }

    /**
     * Throws RedirectException only after updating ctx. It returns normally, and readResponse then
     * reports false, when 7 redirects have already been followed, when there is no Location
     * header, or when the URI cannot be parsed.
     */
    private void handleRedirect(RedirectState ctx, HttpURLConnection conn,
            int responseCode) throws RedirectException {
        VLog.i(StringCipher.decode(new byte[] {}, 163),
                StringCipher.decode(new byte[] {}, 156) + responseCode);
        if (ctx.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String loc = conn.getHeaderField(StringCipher.decode(new byte[] {}, 121));
        if (TextUtils.isEmpty(loc)) {
            return;
        }
        VLog.d(StringCipher.decode(new byte[] {}, 112),
                StringCipher.decode(new byte[] {}, 34) + loc);
        try {
            URI base = new URI(ctx.originalUrl);
            URI target = new URI(loc);
            loc = base.resolve(target).toString();
        } catch (URISyntaxException e) {
            VLog.d(StringCipher.decode(new byte[] {}, 5),
                    StringCipher.decode(new byte[] {}, 132) + loc
                            + StringCodec.decode(new byte[] {}, 165)
                            + ctx.originalUrl);
            return;
        }

        ctx.redirectCount++;
        ctx.currentUrl = loc;

        throw new RedirectException();
    }

    /**
     * Starts a check only from the initial IDLE state; once any result or a running check exists,
     * this does nothing.
     */
    public void ensureStarted(Context context) {
        if (state == STATE_IDLE) {
            startCheck(context);
        }
    }

    /**
     * The Wi-Fi SSID is used when the active network is Wi-Fi; otherwise the SIM operator code, so
     * a change of access point or carrier invalidates a cached failure.
     */
    private String resolveNetworkId(Context context) {
        String id = getWifiSsid(context);
        if (TextUtils.isEmpty(id)) {
            id = getOperatorCode(context);
        }
        return id;
    }

    /**
     * Returns "0" when the telephony service is unavailable, the operator string is null or
     * shorter than 5 characters, or building the code fails, and null when an outer exception
     * occurs.
     */
    private String getOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(
                    StringCipher.decode(new byte[] { 84, 105, 90, 74, 74, 48, 73, 61, 10 },
                            62));
            if (telMgr == null) {
                return String.valueOf(0);
            }
            String operator = telMgr.getSimOperator();
            if ((operator == null) || (operator.length() < 5)) {
                return String.valueOf(0);
            }
            StringBuilder sb = new StringBuilder();
            try {
                // Reads at most the first 6 characters, skipping non-digits before the first digit
                // and stopping at the first non-digit after it. For example, " 46001x" is cut to "
                // 46001", the space is skipped, and the result is "46001".
                for (int i = 0, len = operator.length() <= 6 ? operator.length() : 6; i < len; i++) {
                    if (!Character.isDigit(operator.charAt(i))) {
                        if (sb.length() > 0) {
                            break;
                        } else {
                            continue;
                        }
                    }
                    sb.append(operator.charAt(i));
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the SSID only when the active network is Wi-Fi, and null for a null context, a
     * missing service, a non-Wi-Fi network or any exception.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                    StringCipher.decode(new byte[] {}, 107));
            if (connMgr == null) {
                return null;
            }
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            if ((activeInfo == null)
                    || (ConnectivityManager.TYPE_WIFI != activeInfo.getType())) {
                return null;
            }
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(
                    StringCodec.decode(new byte[] {}, 55));
            if (wifiMgr == null) {
                return null;
            }
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
