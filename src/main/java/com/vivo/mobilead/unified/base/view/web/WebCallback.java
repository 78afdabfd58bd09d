package com.vivo.mobilead.unified.base.view.web;

import com.vivo.mobilead.model.AdModels;

/** Hears an ad web page: the visibility tick (each second), a download, the page's end and errors. */
public interface WebCallback {
    void onVisibilityTick();

    void onDownload(int status, boolean installed, AdModels.RequestMode mode);

    void onPageFinished(String url);

    void onError();
}
