package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.LoadResult;

/**
 * A native-express ad of one ad network: it loads, makes its view once the load succeeds, and hands
 * the view (or the error) to the app's listener. Subclasses do the network's load.
 */
public abstract class BaseNativeExpressAd implements IBidding {
    protected final Context context;
    protected final AdParams adParams;
    protected UnifiedVivoNativeExpressAdListener adListener;
    protected VivoNativeExpressView vivoExpressView;
    protected AdItem2 adItem;
    protected boolean isBidding;
    protected long startTime;
    protected final ReportData reportData = new ReportData();

    /** What the ad's reports carry. */
    public static class ReportData {
        public String adId = "";
        public String posId = "";
        public String adSource = "";
    }

    public BaseNativeExpressAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        this.startTime = System.currentTimeMillis();
        if (adParams != null) {
            reportData.posId = adParams.getPositionId();
            reportData.adSource = adParams.getSourceAppend();
        }
    }

    public void setAdListener(UnifiedVivoNativeExpressAdListener adListener) {
        this.adListener = adListener;
    }

    /** The bidding price; 0 while the ad holds none. */
    @Override
    public int getPrice() {
        return 0;
    }

    public abstract void loadAd();

    /** Makes {@link #vivoExpressView} from the loaded ad. */
    public abstract void createAdView();

    /** An ad item from the SDK's own ad server (a bidding answer) to load the network's ad with. */
    public abstract void onAdLoaded(AdItem2 adItem, long loadDuration);

    public void onLoadResult(LoadResult result) {
        if (result.isSuccess()) {
            createAdView();
        }
        if (adListener == null) {
            return;
        }
        if (result.isSuccess() && vivoExpressView != null) {
            adListener.onAdReady(vivoExpressView);
        } else {
            adListener.onAdFailed(new VivoAdError(result.getCode(), result.getMessage()));
        }
    }

    /** The ad's width in dp: the asked width within the screen's, or -1 for the full width. */
    public int getExpressWidth(Context context, int width) {
        if (width <= 0) {
            return -1;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int screenDp = (int) (context.getResources().getDisplayMetrics().widthPixels / density);
        return Math.min(width, screenDp);
    }
}
