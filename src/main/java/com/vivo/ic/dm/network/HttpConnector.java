package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/** Opens the download library's connections: through the proxy when one is given, else directly. */
public final class HttpConnector {
    private static final HttpConnector INSTANCE = new HttpConnector();

    private HttpConnector() {
    }

    public static HttpConnector getInstance() {
        return INSTANCE;
    }

    /** The mode (1 Wi-Fi only, 2 any network) is the caller's; the connection is the same. */
    public URLConnection openConnection(URL url, Proxy proxy, int mode) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
