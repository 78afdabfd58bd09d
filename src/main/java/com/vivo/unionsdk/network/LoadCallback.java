package com.vivo.unionsdk.network;

import java.io.InputStream;

/**
 * A listener that takes the response body as a stream (downloads) instead of parsed data.
 */
public abstract class LoadCallback implements DataLoadListener {

    public abstract void onDataLoaded(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
    }
}
