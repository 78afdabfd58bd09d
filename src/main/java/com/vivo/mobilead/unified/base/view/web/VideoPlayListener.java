package com.vivo.mobilead.unified.base.view.web;

import com.vivo.mobilead.model.request.AdRequestMode;

/** Hears the end-card video page of the reward page: shown, failed, tapped, closed. */
public interface VideoPlayListener {
    void onPageError(String content);

    void onPageShown();

    void onPageClick(int x, boolean touched, AdRequestMode mode);

    void onPageClosed();
}
