/*
 * Makes sure a resource URL is present in FileCache, downloading it when it is absent. It returns
 * 0 on success or 1 on failure and reports the same outcome to the optional AdCallback.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.util.Logger;

import java.util.concurrent.Callable;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ResourcePreloadTask implements Callable<Integer> {
    private String url;
    private AdCallback listener;

    public ResourcePreloadTask(String type, String url, AdCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null url reports error 402122 and returns 1 without touching the cache or the network.
        if (url == null) {
            if (this.listener != null) {
                this.listener.onError(new AdError(402122,
                        Base64CipherKt.decryptBase64(new byte[]{},53), null, null));
            }
            return 1;
        }
        // A cached resource counts as success with no download.
        boolean exists = FileCache.getInstance().hasPrimary(url);
        String msg = StringDecoder.decode(new byte[]{},21) + exists;
        Logger.d(Base64CipherKt.decryptBase64(new byte[]{},124), msg);
        if (exists) {
            if (this.listener != null) {
                this.listener.onSuccess();
            }
            return 0;
        }
        DownloadRequest request = new DownloadRequest(this.url, null);
        HttpRequestTask task = new HttpRequestTask(request);
        try {
            // Up to three attempts, as requested by the argument; only RequestException maps to 1,
            // and other exceptions propagate.
            task.doRequestWithRetry(3);
        } catch (RequestException e) {
            if (this.listener != null) {
                this.listener.onError(new AdError(e.getCode(), e.getMessage(), null, null));
            }
            return 1;
        }
        if (this.listener != null) {
            this.listener.onSuccess();
        }
        return 0;
    }
}
