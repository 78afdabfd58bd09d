package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What the image loader's tasks answer: the image (bitmap, bytes, file) or the error. */
public class AdResult {
    public VivoAdError error;
    public Bitmap bitmap;
    public byte[] data;
    public File file;
}
