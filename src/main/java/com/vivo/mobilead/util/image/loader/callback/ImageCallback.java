package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Hears the image loader's answer: a bitmap, a GIF (as bytes or as a file), or the error. */
public interface ImageCallback {
    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] data, File file);

    void onFail(VivoAdError error);
}
