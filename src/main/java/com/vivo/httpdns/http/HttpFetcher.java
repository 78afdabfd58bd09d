/*
 * Sends one request as a GET and returns the status, message and body. The URL is the request's
 * current server followed by its URL-encoded query. A request that RequestFilter rejects comes
 * back as a response whose exception is set, with nothing sent and nothing thrown. A network
 * failure, by contrast, is thrown as HttpException.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.RequestFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a request as a GET with its query and headers, when {@link RequestFilter} lets it go.
 */
public class HttpFetcher {
    /**
     * Used for both connect and read, so a single call can wait about ten seconds in all.
     */
    private static final int TIMEOUT_MS = 5000;

    private final DnsRequest2 request;
    private final Config config;
    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpFetcher(DnsRequest2 request, Config config, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResponse fetch() throws HttpException {
        HttpResponse response = new HttpResponse();
        Map<String, String> query = request.getQuery();
        // No exception is thrown here: statusCode stays 0, so the caller has to check hasError,
        // and isFailure is true.
        if (!RequestFilter.isRequestAllowed(request, query, config)) {
            response.exception = new HttpException("request parameters missing");
            return response;
        }
        try {
            // When the request has no server left, getUrl returns null and String.valueOf gives
            // "null". new URL then throws, and the caller gets an HttpException.
            StringBuilder url = new StringBuilder(String.valueOf(request.getUrl()));
            char separator = '?';
            // Example: the query {a=1, b=x y} gives ...?a=1&b=x+y, since URLEncoder turns a space
            // into +. The pairs follow the map's iteration order.
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The overrides apply only to an HTTPS connection that RequestFilter marks as needing
            // HTTPS. A null factory or verifier leaves the connection's default in place.
            if (connection instanceof HttpsURLConnection && RequestFilter.isHttpsRequired(request, config)) {
                if (socketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try {
                response.statusCode = connection.getResponseCode();
                response.message = connection.getResponseMessage();
                // For status 400 and above getInputStream throws, so the error stream is read
                // instead. That stream may be null, which leaves body null.
                InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                response.body = in == null ? null : read(in);
            } finally {
                // Disconnects even when reading the response fails.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Every IOException is wrapped here, including timeouts and malformed URLs.
            throw new HttpException(e);
        }
        return response;
    }

    /**
     * Reads the stream in 4 KB chunks to its end, decodes the bytes as UTF-8, and closes the
     * stream even if reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
