/*
 * Parses a GET answer by streaming its body into the file cache under the request URL; the result
 * only tells whether storing it succeeded.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.cache2.FileCache;

import java.util.Map;

/** GET of a resource into FileCache's primary cache, under its URL. */
public class DownloadRequest extends BaseRequest<DownloadRequest.Result> {

    public DownloadRequest(String url, RequestConfig config) {
        super(1, url, config);
    }

    @Override
    public Result parseResponse(ResponseData response) {
        Result result = new Result();
        // A null answer counts as a failure without touching the cache; otherwise success is
        // whatever putPrimary returns for the body stream.
        result.success = response != null && FileCache.getInstance().putPrimary(getUrl(), response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Result {
        public boolean success;
    }
}
