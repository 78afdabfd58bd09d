package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Stand-in for the Glide image library (an AAR): called members only. The image loader uses it as a
 * fallback decoder; here every load fails, so the loader reports its own error. A resource (the ad
 * views' GIF frames) is set on its view as Android's own drawable, without animation.
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static final class RequestManager {
        public BitmapRequest asBitmap() {
            return new BitmapRequest();
        }

        public ResourceRequest load(int resId) {
            return new ResourceRequest(resId);
        }
    }

    public static final class ResourceRequest {
        private final int resId;

        ResourceRequest(int resId) {
            this.resId = resId;
        }

        public void into(ImageView view) {
            view.setImageResource(resId);
        }
    }

    public static final class BitmapRequest {
        public BitmapRequest load(String url) {
            return this;
        }

        public Future<Bitmap> submit() {
            CompletableFuture<Bitmap> future = new CompletableFuture<>();
            future.completeExceptionally(new UnsupportedOperationException("no image library"));
            return future;
        }
    }
}
