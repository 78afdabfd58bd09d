package com.vivo.unionsdk.network;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs requests on a worker thread: method 0 posts the parameters, 1 is the other method the task
 * knows (used for downloads).
 */
public final class DataLoader {

    private DataLoader() {
    }

    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, params == null ? null : new HashMap<>(params), listener, parser);
    }

    public static void load(String url, int method, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, method, url, listener, parser));
    }
}
