package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** The ad SDK's images that ship in the app's assets. */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    /** The asset's image, or null when there is no such asset. */
    public static Bitmap loadBitmap(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmap(Context context, String assetName) {
        return loadBitmap(context, assetName);
    }

    public static Bitmap getAssetBitmap(Context context, String assetName) {
        return loadBitmap(context, assetName);
    }

    /** The asset's image as a drawable, or null when there is no such asset. */
    public static Drawable getDrawable(Context context, String assetName) {
        Bitmap bitmap = loadBitmap(context, assetName);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getAssetDrawable(Context context, String assetName) {
        return getDrawable(context, assetName);
    }

    public static Drawable loadDrawable(Context context, String assetName) {
        return getDrawable(context, assetName);
    }
}
