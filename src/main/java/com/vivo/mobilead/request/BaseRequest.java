/*
 * Abstract base for typed network requests: each subclass supplies its URL parameters and turns a
 * ResponseData into a T through parseResponse, and deliverResult hands that value to the
 * RequestConfig callback. The cancelled and finished flags are volatile, so a value set on one
 * thread is seen by another thread polling isCancelled or isFinished.
 */
package com.vivo.mobilead.request;

import java.util.Map;

import app.crypto.text.Base64CipherKt;

public abstract class BaseRequest<T> extends BaseNetwork {
    private final int requestType;
    private final String url;
    public RequestConfig config;
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;

    public BaseRequest(int requestType, String url, RequestConfig config) {
        this.requestType = requestType;
        this.url = url;
        this.config = config;
    }


    /**
     * Does nothing when config is null; the public field is read once into a local so that a
     * reassignment between the null check and the call cannot cause a null dereference.
     */
    public void deliverResult(T response) {
        RequestConfig config = this.config;
        if (config != null) {
            config.onResult(response);
        }
    }

    public abstract T parseResponse(ResponseData response) throws RequestException;


    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public abstract Map<String, String> getParams();

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getEncoding() {
        return Base64CipherKt.decryptBase64(new byte[]{}, 140);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean needsNetworkCheck() {
        return false;
    }

    public boolean isNetworkAllowed() {
        return true;
    }

    public String getPayload() {
        return getUrl();
    }
}
