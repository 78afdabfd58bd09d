package com.vivo.unionsdk.network;

/**
 * Result of a request run by DataLoader.
 */
public interface DataLoadListener {

    void onDataLoadSucceeded(ResponseData data);

    void onDataLoadFailed(LoadError error);
}
