package com.vivo.mobilead.request;

/** Common base of the SDK's network classes; {@link HttpRequestTask} does the request. */
public abstract class BaseNetwork {

    public Object doRequest() throws RequestException {
        return null;
    }
}
