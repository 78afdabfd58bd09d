/*
 * Runs one HTTP request as a SafetyTask and reports the outcome to a DataLoadListener. doTask
 * opens the connection, picks the method, signs the parameters and writes them as a form-encoded
 * or JSON body. On status 200 with a parser, it reads the body as text, parses it as JSON into
 * ResponseData and reports success. A LoadCallback otherwise receives the raw response stream.
 * Failures are reported as LoadError codes 0, 1 or 2.
 */
package com.vivo.unionsdk.network;

import android.text.TextUtils;

import com.vivo.unionsdk.cookie.SdkConfigManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {

    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    private String url;
    private DataLoadListener callback;
    private DataParser parser;
    private HashMap<String, String> params;
    /**
     * A value of 1 selects one method name; any other value selects the other.
     */
    private int requestMethod = 0;
    /**
     * When true, the body is JSON and an extra request property is set; otherwise the body is
     * form-encoded.
     */
    private boolean jsonBody = false;

    /**
     * Request Task
     *
     * @param params   传递请求的参数
     * @param url      请求URL地址，不需要包含参数
     * @param callback 数据加载回调
     * @param parser   数据解析器
     */
    public HttpRequestTask(HashMap<String, String> params, int requestMethod, String url, DataLoadListener callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Builds URL-encoded UTF-8 pairs, each followed by '&', and keeps the trailing separator. For
     * example, {a:"x y"} gives "a=x+y&". A null value encodes as empty, and an empty map gives "".
     * Pair order follows the map's iteration order.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), UTF8_CHARSET.name()));
                encodedParams.append('=');
                encodedParams.append(entry.getValue() == null ? ""
                        : URLEncoder.encode(entry.getValue(), UTF8_CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // Returns without calling the callback, so the caller is never notified.
        if (!SdkConfigManager.getInstance().isEnabled()) {
            return;
        }

        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (requestMethod == 1) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 57));
            } else {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 139));
            }
            // Connect timeout in milliseconds.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if (jsonBody) {
                connection.setRequestProperty(Base64CipherKt.decryptBase64(new byte[]{}, 91),
                        StringDecoder.decode(new byte[]{}, 12));
            }
            // sign the parameters and write them as the request body
            if (params != null) {
                // The signature pair is added only when at least two elements come back and both
                // are non-empty. It is put into the caller's own map before encoding, so it lands
                // in the body.
                String[] signs = UrlHelpers.getSignParamForPostRequest(params);
                String paramName = null;
                String paramValue = null;
                if (signs.length > 1) {
                    paramName = signs[0];
                    paramValue = signs[1];
                }
                if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue)) {
                    params.put(paramName, paramValue);
                }
                // A body is written only when params is non-null.
                PrintWriter writer = new PrintWriter(connection.getOutputStream());
                if (jsonBody) {
                    writer.write(new JSONObject(params).toString());
                } else {
                    writer.write(encodeParams(params));
                }
                writer.flush();
                writer.close();
            }

            if (connection.getResponseCode() == 200 && parser != null) {
                is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, UTF8_CHARSET));
                StringBuilder buffer = new StringBuilder();
                String line;
                // readLine strips line terminators, so each line is followed by the decoded
                // separator before parsing.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append(StringDecoder.decode(new byte[]{}, 168));
                }
                try {
                    JSONObject jObject = new JSONObject(buffer.toString());
                    ResponseData data = parser.parseData(jObject);
                    if (callback != null) {
                        callback.onDataLoadSucceeded(data);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(StringDecoder.decode(new byte[]{}, 145),
                            StringDecoder.decode(new byte[]{}, 223), e);
                }
            } else if (callback instanceof LoadCallback) {
                is = connection.getInputStream();
                if (is == null) {
                    // The stream is kept in is, so finally closes it after onDataLoaded returns.
                    // The callback must read it before returning.
                    callback.onDataLoadFailed(new LoadError(2));
                } else {
                    ((LoadCallback) callback).onDataLoaded(is);
                }
            } else if (callback != null) {
                // A plain listener gets code 2 for a non-200 status or a missing parser.
                callback.onDataLoadFailed(new LoadError(2));
            }
        } catch (Exception e) {
            // Connection, write and read failures report code 0.
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 103), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 124),
                            Base64CipherKt.decryptBase64(new byte[]{}, 252), e);
                    if (callback != null) {
                        // A close failure reports failure with a null error, possibly after
                        // success was already reported.
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
