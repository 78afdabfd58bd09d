/*
 * Sends one report request to a given URL and returns true only for a response code from 200 to
 * 399. When HttpDNS is asked for, enabled in ConfigManager (mode 1) and the SystemUtils device
 * check passes, the host is resolved through HttpDnsSDKService, the first IP replaces the host in
 * the URL, and the connection keeps the original host for TLS name checks. An empty lookup falls
 * back to the plain URL and files a failure report on a background thread. Every path that opened
 * a connection disconnects it before returning or rethrowing.
 */
package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AccountSettings;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ValidUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ReportRequest extends BaseNetwork {

    /**
     * Only a request for HttpDNS; the lookup also needs HttpDNS mode 1 in ConfigManager and the
     * SystemUtils device check.
     */
    private boolean useHttpDns = false;

    /**
     * These four values are not sent with the request itself; they are passed unchanged to
     * ReportUtils.reportHttpDnsFailure when the lookup yields no address.
     */
    private String reportUrl;
    private String reportAction;
    private String reportParam;
    private String reportExtra;


    public ReportRequest(boolean useHttpDns, String reportUrl, String reportAction, String reportParam, String reportExtra) {
        this.useHttpDns = useHttpDns;
        this.reportUrl = reportUrl;
        this.reportAction = reportAction;
        this.reportParam = reportParam;
        this.reportExtra = reportExtra;
    }

    /**
     * Runs on the calling thread and can block for up to the 10 s connect timeout plus the 10 s
     * read timeout. Returns false with no network call when a context exists and ValidUtils
     * reports the request as blocked; a null context skips that check.
     */
    public boolean send(String url) {

        Context context = AppContextManager.getInstance().getContext();
        if (context != null && ValidUtils.isRequestBlocked(AppContextManager.getInstance().getContext())) {
            return false;
        }

        boolean isSuccess = false;
        HttpURLConnection connection = null;
        try {
            try {
                URL obj = new URL(url);

                // All three conditions must hold; otherwise the URL is opened exactly as given.
                if (useHttpDns && ConfigManager.getInstance().getHttpDnsMode() == 1 && SystemUtils.isVivoPhone()) {
                    String oldHost = obj.getHost();
                    String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decode(new byte[]{}, 26), oldHost);
                    if (ips != null && ips.length > 0) {
                        url = url.replaceFirst(oldHost, ips[0]);
                        // Passing the original host lets openConnection check the certificate
                        // against the name rather than the IP now in the URL.
                        connection = openConnection(new URL(url), true, oldHost);
                        // A header carrying oldHost is set, since the rewritten URL itself now
                        // names only the IP.
                        connection.setRequestProperty(Base64CipherKt.decryptBase64(new byte[]{}, 235), oldHost);
                    } else {
                        connection = openConnection(obj);
                        // HttpDNS returned no address: report it in the background
                        ThreadUtils2.runOnBackgroundPool(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                ReportUtils.reportHttpDnsFailure(reportUrl, reportAction, reportParam, reportExtra);
                            }
                        });
                    }
                } else {
                    connection = openConnection(obj);
                }

                // Both timeouts are 10 000 ms; output is off because no body is written, and
                // caches are bypassed so each report reaches the server.
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.setDoOutput(false);
                connection.setUseCaches(false);
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 213));
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 137), AccountSettings.getInstance().getRequestHeaderValue());
                // getResponseCode is what actually performs the request; an I/O failure here lands
                // in the catch blocks below.
                int responseCode = connection.getResponseCode();
                Logger.d(Base64CipherKt.decryptBase64(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 96) + responseCode);
                // For example, 204 or 302 gives true, while 404 or 500 gives false.
                isSuccess = responseCode >= 200 && responseCode <= 399;
            } catch (EOFException ex) {
                Logger.e(StringDecoder.decode(new byte[]{}, 252), Base64CipherKt.decryptBase64(new byte[]{}, 168), ex);
                try {
                    IoUtils.closeQuietly((Closeable) null);
                    IoUtils.closeQuietly((Closeable) null);
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception closeEx) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 94), Base64CipherKt.decryptBase64(new byte[]{}, 144) + closeEx);
                }
                return isSuccess;
            } catch (IOException ex) {
                Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 103), ex);
                try {
                    IoUtils.closeQuietly((Closeable) null);
                    IoUtils.closeQuietly((Closeable) null);
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception closeEx) {
                    Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 166), Base64CipherKt.decryptBase64(new byte[]{}, 226) + closeEx);
                }
                return isSuccess;
            } catch (Exception ex) {
                Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 137), ex);
                try {
                    IoUtils.closeQuietly((Closeable) null);
                    IoUtils.closeQuietly((Closeable) null);
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception closeEx) {
                    Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 125), Base64CipherKt.decryptBase64(new byte[]{}, 186) + closeEx);
                }
                return isSuccess;
            }
        } catch (Throwable t) {
            try {
                IoUtils.closeQuietly((Closeable) null);
                IoUtils.closeQuietly((Closeable) null);
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception closeEx) {
                Logger.e(StringDecoder.decode(new byte[]{}, 10), Base64CipherKt.decryptBase64(new byte[]{}, 12) + closeEx);
            }
            throw t;
        }
        // Reached only after getResponseCode returned; this releases the connection on the normal
        // path.
        try {
            IoUtils.closeQuietly((Closeable) null);
            IoUtils.closeQuietly((Closeable) null);
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception ex) {
            Logger.e(StringDecoder.decode(new byte[]{}, 246), Base64CipherKt.decryptBase64(new byte[]{}, 246) + ex);
        }
        return isSuccess;
    }

    /**
     * Opens without the SNI handling; the empty host is never used when useSni is false.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnection(url, false, "");
    }

    /**
     * Only HTTPS connections are altered; plain HTTP connections are returned as opened. Nothing
     * is sent yet, since the request runs later at getResponseCode in send.
     */
    private HttpURLConnection openConnection(URL url, boolean useSni, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) { //判断是否使用https访问
            // The SNI socket factory and custom verifier are installed only on the HttpDNS path,
            // where the URL names an IP instead of the host.
            if (useSni) {
                final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                TlsSniSocketFactory tlsSniSocketFactory =
                        new TlsSniSocketFactory(httpsURLConnection);
                httpsURLConnection.setSSLSocketFactory(tlsSniSocketFactory);
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The certificate is checked against the captured original host rather
                        // than the hostname argument, which on this path is the IP from the
                        // rewritten URL.
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(host, session);
                    }
                });
            } else {
                // HTTPS connections without the HttpDNS rewrite get HttpUtils' default SSL setup
                // instead.
                HttpUtils.useDefaultSslContext((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
