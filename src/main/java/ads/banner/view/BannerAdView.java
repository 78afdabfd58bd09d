/*
 * Abstract banner view that turns the ad data held in request into on-screen content and then
 * attaches itself to a host or to the AdManager singleton. playAd picks the content in a fixed
 * order: a ready-made view from request, then a bitmap, then the first non-empty text loaded as an
 * image URL through the shared ImageLoader. When the image load succeeds, the listener draws the
 * bitmap, binds through callbacks and calls onAdFailed. onAdFailed prepares and refreshes the ad
 * item, verifies or reports it, and adds the view. The fields request, ad, loaded, callbacks and
 * childViews come from BannerAdView2 and are shared by every step here.
 */
package ads.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.hlzj.vivo.R;
import com.vivo.mobilead.util.ColorUtil;

import java.util.List;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import app.ads.core.view.AdResponse;
import app.ads.core.view.AdSlot;
import app.ads.core.view.ViewBinder;
import app.ad.util.DensityUtils;
import app.image.cache.ImageLoader;
import app.ad.log.Logger;
import app.security.text.codec.strings.StringCipher;
import app.crypto.text.StringDecoder;

/**
 * 广告View
 */
public abstract class BannerAdView extends BannerAdView2 {

    public BannerAdView(@NonNull Context context, AdSlot adSlot) {
        this(context, null, adSlot);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdSlot adSlot) {
        this(context, attrs, 0, adSlot);
    }

    /**
     * Plays the ad during construction when isReady is true, with no host, so a later image-load
     * success attaches the view through AdManager.
     */
    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdSlot adSlot) {
        super(context, attrs, defStyleAttr, adSlot);
        if (isReady()) {
            playAd(null);
        }
    }

    /**
     * Negative values become 1000, while zero and positive values pass through, so -1 gives 1000
     * and 0 gives 0.
     */
    public int getTimeout(AdItem ad) {
        int timeout = ad.getInt(StringDecoder.decode(new byte[]{}, 50));
        if (timeout < 0) {
            timeout = 1000;
        }
        return timeout;
    }

    /**
     * The image for url is loaded with this view's context, and the outcome reaches listener
     * through onSuccess or onError.
     */
    public void requestAd(String url, ImageLoader.Listener listener) {
        ImageLoader.sharedInstance().load2(getContext(), url, listener);
    }

    @Override
    public void onAdFailed(AdHost host, String adUnit) {
        // A null ad skips all item handling, but the view is still added below.
        if (ad != null) {
            ad.prepare();
            ad.refresh();
            // Status -1 takes the static report path with FAIL; otherwise verify runs only when
            // none of the four string fields matches its expected value, ignoring case.
            if (ad.getStatus() != -1) {
                if (!StringCipher.decode(new byte[]{}, 93).equalsIgnoreCase(ad.getString(StringDecoder.decode(new byte[]{}, 3)))
                        && !StringDecoder.decode(new byte[]{}, 196).equalsIgnoreCase(ad.getString(StringCipher.decode(new byte[]{}, 170)))
                        && !StringCipher.decode(new byte[]{}, 89).equalsIgnoreCase(ad.getString(StringCipher.decode(new byte[]{}, 61)))
                        && !StringCipher.decode(new byte[]{}, 127).equalsIgnoreCase(ad.getString(StringCipher.decode(new byte[]{}, 166)))) {
                    ad.verify();
                }
            } else {
                AdItem.report(ad.getString(StringDecoder.decode(new byte[]{}, 154)), AdItem.AdAction.FAIL, ad.getAdUnit());
            }
        }
        // The host is preferred and the AdManager singleton is the fallback; any exception from
        // adding is logged as a warning instead of propagating.
        try {
            if (host != null) {
                host.addADView(this, adUnit);
            } else {
                AdManager.getInstance().addBannerView(this, adUnit);
            }
        } catch (Exception e) {
            Logger.logWarning(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 45), e);
        }
    }

    public void setupTextView(TextView textView) {
        // Passes request an anonymous ViewCallback that overrides no methods.
        request.setupText(new AdResponse.ViewCallback() {
        });
    }

    /**
     * 添加 ad title 和 icon
     */
    public void addAdContent(LinearLayout layout) {
        // Without a request nothing is added, neither label nor icon.
        if (request == null) {
            return;
        }
        // 有标题时才添加
        if (!TextUtils.isEmpty(request.getText())) {
            TextView tv = new TextView(getContext());
            tv.setId(R.id.tv_source);
            tv.setBackgroundColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 242)));
            tv.setText(request.getText());
            tv.setPadding(DensityUtils.dpToPx(getContext(), 5.0F), 0, DensityUtils.dpToPx(getContext(), 5.0F), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(10);
            tv.setText(request.getText());
            layout.addView(tv, new LinearLayout.LayoutParams(-2, -2));
        }
        //增加小Icon
        int adIconheight = DensityUtils.dpToPx(getContext(), 15.0F);
        ImageView iconView = new ImageView(getContext());
        int adIconWidth;

        if (request.getImage() != null) {
            adIconWidth = adIconheight * request.getImage().getWidth() / request.getImage().getHeight();
            iconView.setImageBitmap(request.getImage());
        } else {
            // Without an image the width is a fixed 30dp and a bundled drawable is shown.
            adIconWidth = DensityUtils.dpToPx(getContext(), 30.0F);
            iconView.setImageResource(R.drawable.eae);
        }

        iconView.setId(R.id.g4j);
        LinearLayout.LayoutParams iParam = new LinearLayout.LayoutParams(adIconWidth, DensityUtils.dpToPx(getContext(), 15.0F));
        // A 10dp left margin separates the icon from the label before it.
        iParam.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
        layout.addView(iconView, iParam);
    }

    /**
     * 绑定广告View
     */
    @Override
    public void bindAd(ViewBinder binder) {
        try {
            // Each step has its own try, so a failed layout, such as a ClassCastException when the
            // binder's view does not use FrameLayout parameters, still lets attachView run.
            request.layoutAd(binder, childViews, (FrameLayout.LayoutParams) binder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logWarning(StringDecoder.decode(new byte[]{}, 54), StringCipher.decode(new byte[]{}, 152), e);
        }

        try {
            request.attachView((ViewGroup) binder.getView(), childViews, binder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logWarning(StringCipher.decode(new byte[]{}, 33), StringCipher.decode(new byte[]{}, 175), e);
        }
    }

    @Override
    public void onVisibilityChanged(AdHost adHost) {
        // Nothing happens until loaded is true; then the view is rebound if callbacks exist and is
        // attached with the ad unit id.
        if (loaded) {
            if (this.callbacks != null) {
                bindAd(this.callbacks.getBinder());
            }
            this.onAdFailed(adHost, getAdUnitId());
        }
    }


    public ImageView createImageView(Context context, Bitmap bitmap) {
        // CENTER_CROP fills the view and may trim edges; a null bitmap gives a solid background
        // colour instead of an image.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 17));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 106)));
        }
        return imageView;
    }

    public String getAdText() {
        if (request != null) {
            // Returns the first non-empty entry, so ["", "u"] gives "u"; a null or empty list, or
            // one with only empty entries, falls back to the default text.
            List<String> texts = request.getTexts();
            if (texts != null && texts.size() > 0) {
                for (String text : texts) {
                    if (!TextUtils.isEmpty(text)) {
                        return text;
                    }
                }
            }
            return request.getDefaultText();
        }
        // Null is returned only when there is no request.
        return null;
    }

    @Override
    public void playAd(AdHost adHost) {
        // The ready-made view wins over the bitmap, and the bitmap over the text URL.
        View adView = request.getView();
        if (adView != null) {
            // A View can have only one parent, so it is detached first; adding it while it still
            // has a parent would throw IllegalStateException.
            if (adView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeView(adView);
            }
            // This branch marks the view loaded and adds it but neither binds nor calls
            // onAdFailed.
            loaded = true;
            addChildView(adView);
        } else {
            String text = getAdText();
            if (request.getBitmap() != null) {
                loaded = true;
                drawBitmap(request.getBitmap());
            } else if (TextUtils.isEmpty(text)) {
                // With no view, bitmap or text there is nothing to show, so the failure is tracked
                // on the item or reported with ERROR when status is -1.
                if (ad.getStatus() != -1) {
                    ad.trackEvent(StringDecoder.decode(new byte[]{}, 31), StringCipher.decode(new byte[]{}, 180), "", "");
                } else {
                    AdItem.report(ad.getString(StringDecoder.decode(new byte[]{}, 91)), AdItem.AdAction.ERROR, ad.getAdUnit());
                }
            } else {
                // The chosen text is used as the image URL.
                requestAd(text, new ImageLoader.Listener() {
                    @Override
                    public void onError(String url, String error) {
                        // A callback that arrives when ad is null is logged and dropped.
                        if (ad == null) {
                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 104));
                            return;
                        }
                        if (ad.getStatus() != -1) {
                            ad.trackEvent(StringDecoder.decode(new byte[]{}, 43), error, "", "");
                        } else {
                            AdItem.report(ad.getString(StringDecoder.decode(new byte[]{}, 94)), AdItem.AdAction.ERROR, ad.getAdUnit());
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (ad == null) {
                            Logger.logMessage(StringCipher.decode(new byte[]{}, 223), StringCipher.decode(new byte[]{}, 37));
                            return;
                        }
                        if (bitmap != null) {
                            // A recycled bitmap can no longer be drawn, so it is tracked as an
                            // error and not shown.
                            if (bitmap.isRecycled()) {
                                ad.trackEvent(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 127), "", "");
                                return;
                            }
                            // The bitmap is stored on request before it is drawn and loaded is
                            // set.
                            request.setBitmap(bitmap);
                            loaded = true;
                            drawBitmap(bitmap);
                            if (callbacks != null) {
                                bindAd(callbacks.getBinder());
                            }
                            // Attaches the view with the host captured by playAd, which is null
                            // when called from the constructor.
                            onAdFailed(adHost, getAdUnitId());
                        } else {
                            // A success callback with a null bitmap is tracked as an error.
                            ad.trackEvent(StringDecoder.decode(new byte[]{}, 123), StringCipher.decode(new byte[]{}, 130), "", "");
                        }
                    }
                });
            }
        }
    }
}
