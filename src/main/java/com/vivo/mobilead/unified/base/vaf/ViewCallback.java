package com.vivo.mobilead.unified.base.vaf;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Hears the interactions of an ad template: a tap, a slide, and a tap on one of its areas. */
public interface ViewCallback {
    void onTemplateClick(ViewBase view, boolean isAd, String param, int rawX, int rawY, int x, int y);

    void onTemplateSlide(ViewBase view, boolean isAd, String param, int type, double distance, int rawX, int rawY, int x, int y);

    void onTemplateAreaClick(ViewBase view, AdInfo adInfo, boolean isAd);
}
