/*
 * Requests an ad item's image through the shared ImageLoader so it is fetched before it is shown.
 * Both listener callbacks are empty, so neither success nor failure is acted on here.
 */
package app.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ad.open.manager.AdItem;
import app.ads.core.sdk.AdManager;
import app.image.cache.ImageLoader;

/** Loads an ad item's image ahead into the image loader's cache. */
public final class ImageCacheLoader {

    private ImageCacheLoader() {
    }

    public static void loadImageInto(AdItem item) {
        // Returns early when the item has no image URL or the ad manager has no context yet, since
        // the loader is called with that context.
        if (TextUtils.isEmpty(item.getImageUrl()) || AdManager.getInstance().getContext() == null) {
            return;
        }
        ImageLoader.sharedInstance().loadWithDefaultPriority(AdManager.getInstance().getContext(), item.getImageUrl(),
                new ImageLoader.Listener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                    }

                    @Override
                    public void onError(String url, String message) {
                    }
                });
    }
}
