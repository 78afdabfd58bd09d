/*
 * Looks up an ad item by an int from the starting intent and, when its response is an AdSlot,
 * shows a SplashView for it inside an empty FrameLayout; in every other case the activity closes
 * at once.
 */
package com.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.nativeview.layout.SplashView;
import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import app.ads.core.view.AdResponse;
import app.ads.core.view.AdSlot;
import sdk.crypto.text.decode.impl.StringCipher;

/** The full-screen host of a native splash ad: shows the item's splash card and closes with it. */
public class AdSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra gives -1, and when no item is found the response stays null,
        // so the check below finishes the activity.
        AdItem item = AdManager.getInstance().findItem(getIntent().getIntExtra(StringCipher.decode(new byte[]{}, 48), -1));
        AdResponse response = item != null ? AdManager.getInstance().getResponse(item) : null;
        if (!(response instanceof AdSlot)) {
            finish();
            return;
        }
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        SplashView view = new SplashView(this, (AdSlot) response);
        // The view receives this activity's finish as a callback; the AdHost below adds the views
        // it is handed to the root and returns this activity.
        view.onAdLoaded(this::finish);
        view.onAdFailed(new AdHost() {
            @Override
            public void addADView(View adView, String adName) {
                root.addView(adView);
            }

            @Override
            public Activity getActivity() {
                return AdSplashActivity.this;
            }
        });
    }
}
