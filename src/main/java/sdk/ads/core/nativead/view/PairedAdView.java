package sdk.ads.core.nativead.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.nativeview.layout.NativeAdView;
import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import ads.banner.view.AdListener;
import ads.banner.view.EventReporter;
import app.ads.core.view.AdResponse;
import app.ads.core.view.AdSlot;

/** Two related native ads (the items of one key) side by side, shown and closed together. */
public class PairedAdView extends LinearLayout implements AdListener {
    private final String relatedKey;
    private final List<NativeAdView> views = new ArrayList<>();
    private EventReporter reporter;

    public PairedAdView(Context context, String relatedKey) {
        super(context);
        this.relatedKey = relatedKey;
        for (AdItem item : AdManager.getInstance().getItemsByKey(relatedKey)) {
            AdResponse response = AdManager.getInstance().getResponse(item);
            if (response instanceof AdSlot) {
                NativeAdView view = new NativeAdView(context, (AdSlot) response);
                views.add(view);
                addView(view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    @Override
    public void onAdLoaded(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onAdFailed(AdHost adHost) {
        if (adHost != null) {
            adHost.addADView(this, relatedKey);
        }
    }

    @Override
    public void onAdShown() {
        for (NativeAdView view : views) {
            view.onAdShown();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (reporter != null) {
            reporter.onClose();
        }
    }

    @Override
    public void onClick() {
        for (NativeAdView view : views) {
            view.onClick();
        }
    }
}
