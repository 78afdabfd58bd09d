package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;

/** Hears a tap on an ad view, with where it was and which area of the ad it hit. */
public interface AdWidgetClickListener {
    void onAdWidgetClick(View view, AdRequestParams params);
}
