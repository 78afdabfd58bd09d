package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** An {@link ImageCallback} that ignores every answer: a caller overrides the ones it wants. */
public abstract class ImageLoadListener implements ImageCallback {

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
    }

    @Override
    public void onSuccess(String url, byte[] data, File file) {
    }

    @Override
    public void onFail(VivoAdError error) {
        onFailed(error);
    }

    /** The error, under the name the ad list's rows hear it by. */
    public void onFailed(VivoAdError error) {
    }
}
