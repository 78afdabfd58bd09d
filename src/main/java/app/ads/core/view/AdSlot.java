package app.ads.core.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.open.manager.AdItem;
import adkit.sdk.open.nativeview.AdListeners;

/**
 * The material of a self-render native ad (one class for every AdSlot spelling): texts, image
 * addresses and bitmaps, the video view, the ad network's own response and the binder that registers
 * the laid-out views with it. The views read it under their own names for the same parts.
 */
public class AdSlot extends AdResponse {
    public final Application application;
    public Object nativeResponse;
    public String title;
    public String description;
    public String buttonText;
    public String iconUrl;
    public List<String> imageUrls = new ArrayList<>();
    public String typeLabel;
    public Bitmap adMarkBitmap;
    public Bitmap bitmap;
    public View videoView;
    public String appName;
    public String company;
    public String version;
    public VideoListener videoListener;
    public ViewBinder.NativeViewBinder viewBinder;
    public final List<AdListeners.Callback> callbacks = new ArrayList<>();

    /** Hears the ad's video. */
    public interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdError(int code, String message);

        void onVideoAdComplete();
    }

    public AdSlot(Application application, AdItem item) {
        super(item);
        this.application = application;
    }

    public Object getNativeResponse() {
        return nativeResponse;
    }

    public void setNativeResponse(Object nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public void setAdMarkBitmap(Bitmap bitmap) {
        adMarkBitmap = bitmap;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setViewBinder(ViewBinder.NativeViewBinder binder) {
        viewBinder = binder;
    }

    public void setImageUrls(List<String> urls) {
        imageUrls = urls;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View view) {
        videoView = view;
    }

    public String getMediaType() {
        return typeLabel;
    }

    public VideoListener getVideoListener() {
        return videoListener;
    }

    // ---- the same parts under the views' names ----

    public String getHeadline() {
        return title;
    }

    public String getSummary() {
        return description;
    }

    public String getActionText() {
        return buttonText;
    }

    public String getSubtitle() {
        return buttonText;
    }

    /** The ad label beside the ad mark. */
    public String getText() {
        return typeLabel;
    }

    /** The ad mark. */
    public Bitmap getImage() {
        return adMarkBitmap;
    }

    /** The image addresses, first the one to show. */
    public List<String> getTexts() {
        return imageUrls;
    }

    /** The image to show when there is no other: the icon. */
    public String getDefaultText() {
        return iconUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public View getView() {
        return videoView;
    }

    public String getAppName() {
        return appName;
    }

    public String getCompany() {
        return company;
    }

    public String getVersion() {
        return version;
    }

    // ---- binding ----

    public void setupText(AdResponse.ViewCallback callback) {
    }

    public void addCallback(AdListeners.Callback callback) {
        callbacks.add(callback);
    }

    /** Registers the laid-out views with the ad network through its binder. */
    public void layoutAd(ViewBinder binder, List<View> views, FrameLayout.LayoutParams params) {
        if (viewBinder != null) {
            viewBinder.bind(binder, views, params);
        }
    }

    /** Without an ad network binder, a click on one of the views is the ad's click. */
    public void attachView(ViewGroup group, List<View> views, ViewGroup.LayoutParams params) {
        if (viewBinder != null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> item.onClick());
            }
        }
    }

    /** The app's privacy, permission and intro pages come from the ad network's response; there are none here. */
    public void bindClick(AdResponse.Click.Target target, View view) {
    }
}
