/*
 * Runs one HTTP exchange for a BaseRequest and gives the parsed result back to that request.
 * doRequest first checks the app context and network permission. For type 2 requests it builds a
 * URL-encoded body from the params, then opens a connection, either directly or through an IP from
 * HttpDnsSDKService with TLS still checked against the original host. It sends the request, and on
 * status 200 lets the request parse and deliver the data. Any failure that is not already a
 * RequestException becomes a RequestException with code 40216, which doRequestWithRetry counts as
 * one failed attempt.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ValidUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class HttpRequestTask extends BaseNetwork {
    private BaseRequest request;
    /**
     * Defaults to false, so the one-argument constructor always connects by host name and never
     * sends a fallback report.
     */
    private boolean useHttpDns = false;
    /**
     * These four report values are used only when the IP lookup returns nothing, and are passed
     * unchanged to ReportUtils.reportHttpDnsFallback.
     */
    private String reportUrl;
    private String reportAction;
    private String reportParam;
    private String reportExtra;

    public HttpRequestTask(BaseRequest request) {
        this.request = request;
    }

    public HttpRequestTask(BaseRequest request, boolean useHttpDns, String reportUrl, String reportAction, String reportParam, String reportExtra) {
        this.request = request;
        this.useHttpDns = useHttpDns;
        this.reportUrl = reportUrl;
        this.reportAction = reportAction;
        this.reportParam = reportParam;
        this.reportExtra = reportExtra;
    }

    /**
     * Returns the first result doRequest produces, which may be null if parsing yields null. Only
     * RequestException triggers another try; other exceptions propagate at once. With retryCount 3
     * and every attempt failing, doRequest runs three times and then 40216 is thrown. With
     * retryCount 0 or less, no request is made and 40216 is thrown immediately.
     */
    public Object doRequestWithRetry(int retryCount) throws RequestException {
        int attempt = 0;
        while (attempt < retryCount) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 107) + attempt);
            try {
                return doRequest();
            } catch (RequestException e) {
                Logger.error(Base64CipherKt.decryptBase64(new byte[]{}, 31), Base64CipherKt.decryptBase64(new byte[]{}, 54));
                attempt++;
            }
        }
        throw new RequestException(40216, Base64CipherKt.decryptBase64(new byte[]{}, 201));
    }

    @Override
    public Object doRequest() throws RequestException {
        // The context check is skipped entirely when no context is set yet; only a present but
        // invalid context stops the request.
        if (AppContextManager.getInstance().getContext() != null
                && ValidUtils.isInvalid(AppContextManager.getInstance().getContext())) {
            throw new RequestException(40216, Base64CipherKt.decryptBase64(new byte[]{}, 194));
        }
        String url = request.getUrl();
        // A request that does not need the network check is sent even if the network is not
        // allowed.
        if (request.needsNetworkCheck() && !request.isNetworkAllowed()) {
            throw new RequestException(402127, Base64CipherKt.decryptBase64(new byte[]{}, 32));
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 18), Base64CipherKt.decryptBase64(new byte[]{}, 154) + url + Base64CipherKt.decryptBase64(new byte[]{}, 139));
        int requestType = request.getRequestType();
        Uri.Builder builder = new Uri.Builder();
        // Only type 2 gets parameters. For any other type the builder stays empty, so
        // getEncodedQuery returns null and the body becomes the empty string.
        if (requestType == 2) {
            Map<String, String> params = request.getParams();
            if (params == null) {
                params = new HashMap<String, String>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Joins the params as URL-encoded key=value pairs separated by '&'. Map iteration order
        // decides the pair order.
        String requestBody = builder.build().getEncodedQuery();
        if (requestBody == null) {
            requestBody = "";
        }
        Logger.debug(Base64CipherKt.decryptBase64(new byte[]{}, 52), Base64CipherKt.decryptBase64(new byte[]{}, 28) + url);

        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        BufferedOutputStream bos = null;
        try {

            URL urlPath = new URL(url);
            // IP resolution needs all three conditions: the constructor flag, a config switch
            // value of exactly 1, and the SystemUtils device check.
            if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String oldHost = urlPath.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decode(new byte[]{}, 11), oldHost);
                if (ips != null && ips.length > 0) {
                    // connect to the resolved IP and keep the original host for the Host header and TLS
                    String nowUrl = url.replaceFirst(oldHost, ips[0]);
                    // Passing true makes createConnection verify the certificate against oldHost
                    // instead of the IP in the URL.
                    conn = createConnection(nowUrl, true, oldHost);
                    // Sets a request property to the original host name as well.
                    conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 109), oldHost);
                } else {
                    conn = createConnection(url);
                    // The fallback report runs on a background pool so it does not delay this
                    // request.
                    ThreadUtils2.runOnBackgroundPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            ReportUtils.reportHttpDnsFallback(reportUrl, reportAction, reportParam, reportExtra);
                        }
                    });
                }
            } else {
                conn = createConnection(url);
            }
            // Both the connect and read timeouts are 10 seconds.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            if (requestType == 2) {
                conn.setDoOutput(true);
                // Fixing the body length must happen before getOutputStream, and it lets the body
                // stream without being buffered in full first.
                conn.setFixedLengthStreamingMode(requestBody.getBytes().length);
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 112));
                os = conn.getOutputStream();
                bos = new BufferedOutputStream(os);
                bos.write(requestBody.getBytes(request.getEncoding()));
                bos.flush();
                bos.close();
                // Streams are nulled after closing so the finally block does not close them a
                // second time.
                bos = null;
                os.close();
                os = null;
            } else if (requestType == 1) {
                conn.setRequestMethod(Base64CipherKt.decryptBase64(new byte[]{}, 6));
            }
            // Reading the header fields sends the request and waits for the response headers, so
            // any network failure surfaces here as an IOException.
            Map<String, String> headers = HttpUtils.flattenHeaders(conn.getHeaderFields());
            Logger.debug(Base64CipherKt.decryptBase64(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 149) + conn.getResponseCode());
            // Only exactly 200 is parsed. Any other status, including other 2xx codes, is logged
            // and then ends in the 40216 exception at the bottom.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                is = conn.getInputStream();
                try {
                    ResponseData responseData = new ResponseData(is, headers);
                    Object resultData = request.parseResponse(responseData);
                    if (resultData != null) {
                        // The request receives the result only when it is not null, but null is
                        // still returned to the caller.
                        request.deliverResult(resultData);
                    }
                    return resultData;
                } catch (RequestException e) {
                    throw e;
                }
            } else {
                Logger.debug(Base64CipherKt.decryptBase64(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 63) + "false");
            }
        } catch (RequestException e) {
            // Parse errors are caught and rethrown here so the generic Exception handler below
            // does not swallow them.
            throw e;
        } catch (EOFException e) {
            // EOF, I/O and any other exceptions are only logged here; control then falls through
            // to the final 40216 throw.
            Logger.error(StringDecoder.decode(new byte[]{}, 87), Base64CipherKt.decryptBase64(new byte[]{}, 225), e);
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 221), Base64CipherKt.decryptBase64(new byte[]{}, 135), e);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 245), e);
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (Exception e) {
                    Logger.error(Base64CipherKt.decryptBase64(new byte[]{}, 197), Base64CipherKt.decryptBase64(new byte[]{}, 73) + e);
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (Exception e) {
                    Logger.error(Base64CipherKt.decryptBase64(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 233) + e);
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.error(Base64CipherKt.decryptBase64(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 117) + e);
                }
            }

            // The connection is disconnected on every path, after the streams are closed.
            if (null != conn) {
                conn.disconnect();
            }
        }
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 107));
    }

    private HttpURLConnection createConnection(final String url) throws IOException {
        return createConnection(url, false, "");
    }

    /**
     * For plain http the connection is returned untouched. For https, it either pins verification
     * to configHost or applies HttpUtils.useDefaultSslContext.
     */
    private HttpURLConnection createConnection(final String url, boolean useConfigHost, final String configHost) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn instanceof HttpsURLConnection) {
            if (useConfigHost) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(new TlsSniSocketFactory((HttpsURLConnection) conn));
                // the URL holds an IP, so the certificate is checked against the original host
                ((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        // Ignores the hostname argument, which is the IP from the URL, and checks
                        // the session against configHost with the platform's default verifier.
                        return verifier.verify(configHost, session);
                    }
                });
            } else {
                HttpUtils.useDefaultSslContext(((HttpsURLConnection) conn));
            }
        }
        return conn;
    }
}
