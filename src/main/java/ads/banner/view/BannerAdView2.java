package ads.banner.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import app.ads.core.view.AdSlot;
import app.ads.core.view.ViewBinder;

/**
 * The base of the native-ad views: the item and its material, the views the ad's clicks are bound
 * to, and the view's life as an {@link AdListener}: close listener, show in a host, close, click.
 * The constructor lays the subclass's views out ({@link #loadAd()}) before its own checks run.
 */
public abstract class BannerAdView2 extends FrameLayout implements AdListener {
    public AdItem ad;
    public AdSlot request;
    public List<View> childViews;
    public boolean loaded;
    public ViewBinder.Builder callbacks;
    public Animator animator;
    public Bitmap iconBitmap;
    public EventReporter reporter;

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr, AdSlot slot) {
        super(context, attrs, defStyleAttr);
        request = slot;
        ad = slot != null ? slot.getItem() : null;
        childViews = new ArrayList<>();
        loadAd();
    }

    /** Sizes and places the view; false when the ad can't be laid out. */
    public abstract boolean isReady();

    /** Makes the view's layout. */
    public abstract void loadAd();

    public abstract void playAd(AdHost host);

    /** Adds the view to the host (or to the banner container). */
    public abstract void onAdFailed(AdHost host, String adUnit);

    public abstract void bindAd(ViewBinder binder);

    public abstract void onVisibilityChanged(AdHost host);

    public abstract String getAdUnitId();

    public abstract void addChildView(View view);

    public abstract void drawBitmap(Bitmap bitmap);

    /** The close control. */
    public void request() {
        onAdShown();
    }

    @Override
    public void onAdLoaded(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onAdFailed(AdHost host) {
        onVisibilityChanged(host);
    }

    /** Closes the view: stops its animation, takes it off the screen and tells its listener and item. */
    @Override
    public void onAdShown() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (reporter != null) {
            reporter.onClose();
            reporter = null;
        }
        if (ad != null) {
            ad.notifyClosed();
        }
    }

    @Override
    public void onClick() {
        if (ad != null) {
            ad.onClick();
        }
    }
}
