/*
 * Builds a full-screen splash ad card on top of BannerAdView. loadAd inflates a layout chosen by
 * the ad's style, binds the title, subtitle, description, container and bottom views into a
 * ViewBinder, and fills their text from the request. The ad image then reaches adContainer through
 * drawBitmap or addChildView; both call fillImageContainer and then add the bottom-right
 * bottomLayout strip. onAdFailed shows the close button after the ad's timeout and starts the
 * button-area animation, and tapping close calls onAdShown, which recycles the cached bitmap.
 * loadAd must run before drawBitmap, addChildView or onAdFailed, because those use views that
 * loadAd assigns.
 */
package ad.nativeview.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jh.hlzj.vivo.R;
import com.widget.SplashRootLayout;
import com.vivo.mobilead.util.ColorUtil;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import ad.open.manager.AdHost;
import adkit.sdk.open.nativeview.AdListeners;
import app.ads.core.view.AdSlot;
import app.ads.core.view.ViewBinder;
import ads.banner.view.BannerAdView;
import app.image.cache.ImageLoader;
import app.ad.log.Logger;

public class SplashAdView2 extends BannerAdView {
    /**
     * Holds, in order of adding, the background image and overlay, then the ad image or child
     * view, then bottomLayout on top; assigned in loadAd.
     */
    public SplashRootLayout adContainer;
    public LinearLayout bottomLayout;
    public ImageView closeButton;
    public View contentView;
    public TextView descriptionView;
    /**
     * Layout resource picked by initLayout from styleType.
     */
    public int layoutRes;
    /**
     * After initLayout this is always 16 or 17; formatText also checks it.
     */
    public int styleType;
    public TextView subtitleView;
    public TextView titleView;
    /**
     * Either a mutable RGB_565 copy made in drawBitmap or the bitmap delivered by the async image
     * load; onAdShown recycles it and sets it to null.
     */
    public Bitmap cachedBitmap;
    public SplashAdView2(@NonNull Context context, @NonNull AdSlot slot) {
        super(context, slot);
    }

    @Override
    public boolean isReady() {
        // Re-applies match-parent, centered (gravity 17 is CENTER) params on every call, and
        // always reports ready.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // The original bitmap is shown FIT_CENTER in this view, while fillImageContainer gets only
        // the copy, so onAdShown recycles the copy and leaves the displayed original alone.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.l1p);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        this.cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // With a non-null bitmap fillImageContainer takes its direct branch, so no network load
        // starts; it runs before the next addView so the FIT_CENTER image sits above its views.
        fillImageContainer(this.adContainer, this.cachedBitmap);
        this.adContainer.addView(imageView, params);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(-2, -2);
        bottomParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        // A view can have only one parent, so only one of drawBitmap and addChildView may run per
        // instance, since both add bottomLayout.
        this.adContainer.addView(bottomLayout, bottomParams);
        addAdContent(bottomLayout);
    }

    @Override
    public void loadAd() {
        // initLayout must come first: it inflates the layout and sets contentView, which the
        // builder and every findViewById below depend on.
        initLayout();
        ViewBinder.Builder builder = new ViewBinder.Builder(contentView);
        builder.setTitleId(R.id.syj);
        builder.setContainerId(R.id.ox);
        builder.setBottomId(R.id.ut4);
        builder.setSubtitleId(R.id.title_text);
        builder.setDescriptionId(R.id.r0z);
        callbacks = builder;
        closeButton = findViewById(R.id.p86);
        // Created in code rather than inflated, and given the ut4 id so it matches the bottom id
        // registered in the binder.
        bottomLayout = new LinearLayout(getContext());
        subtitleView = findViewById(R.id.title_text);
        adContainer = findViewById(R.id.ox);
        descriptionView = findViewById(R.id.r0z);
        titleView = findViewById(R.id.syj);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setId(R.id.ut4);
        childViews.add(contentView);
        childViews.add(adContainer);
        childViews.add(titleView);
        String description = "";
        if (!TextUtils.isEmpty(request.getDescription())) {
            description = request.getDescription();
        }
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so neighbouring views do
            // not shift.
            descriptionView.setVisibility(View.INVISIBLE);
        }
        String title = request.getTitle();
        if (!TextUtils.isEmpty(title)) {
            title = formatText(title);
        } else {
            // With no title in the request, a built-in fallback text is used, and it also goes
            // through formatText.
            title = formatText(Base64CipherKt.decryptBase64(new byte[]{}, 245));
        }
        titleView.setText(title);
        // Layouts without a title_text view leave this null; only when the view exists is it
        // filled and added to childViews.
        if (subtitleView != null) {
            String company;
            if (!TextUtils.isEmpty(request.getCompany())) {
                company = request.getCompany();
            } else {
                company = StringDecoder.decode(new byte[]{}, 128);
            }
            subtitleView.setText(company);
            childViews.add(subtitleView);
        }
        setupListeners(titleView);
        // Stays hidden until onAdFailed shows it.
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAdFailed(AdHost host, String error) {
        super.onAdFailed(host, error);
        // The close button only appears once the configured delay has passed
        int timeout = getTimeout(ad);
        if (timeout > 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SplashAdView2.this.closeButton.setVisibility(View.VISIBLE);
                }
            }, (long) timeout);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        // Endless pulsing animation on the button area
        View btnLayout = contentView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators take their property from 1.0 to 0.8 and back; play().with() runs them
        // together, and the set's 1000 ms duration applies to each, so one cycle lasts a second
        // and repeats without end.
        ObjectAnimator firstAnim = ObjectAnimator.ofFloat(btnLayout, 
            Base64CipherKt.decryptBase64(new byte[]{}, 171), 
            new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator secondAnim = ObjectAnimator.ofFloat(btnLayout, 
            StringDecoder.decode(new byte[]{}, 157), 
            new float[]{1.0f, 0.8f, 1.0f});
        firstAnim.setRepeatCount(ValueAnimator.INFINITE);
        secondAnim.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnim).with(secondAnim);
        // Kept in the inherited animator field so the running set stays reachable after this
        // method returns.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdUnitId() {
        return StringDecoder.decode(new byte[]{}, 158);
    }

    /**
     * For example "ABCD" under style 16 becomes "AB", the middle text, then "CD"; any other
     * length, an empty text or style 17 is returned unchanged.
     */
    public final String formatText(String text) {
        // Four-character texts get a separator inserted in the middle for style 16
        if (!TextUtils.isEmpty(text) && text.length() == 4 && 
            styleType == 16) {
            String middle = Base64CipherKt.decryptBase64(new byte[]{}, 5);
            return text.substring(0, 2) + middle + text.substring(2);
        }
        return text;
    }

    public final void setupListeners(TextView view) {
        // Setting a click listener makes the whole view clickable, so taps on it are consumed here
        // instead of reaching views beneath.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {}
        });
        request.addCallback(new AdListeners.Callback() {});
        // Stretches the card to the content view's size until it fills it
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int width = SplashAdView2.this.contentView.getWidth();
                int height = SplashAdView2.this.contentView.getHeight();
                View cardView = SplashAdView2.this.contentView.findViewById(R.id.vuo);
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                int cardWidth = cardView.getWidth();
                int cardHeight = cardView.getHeight();
                // If the card is smaller in either dimension, both are set to the content size,
                // which triggers another layout pass. For example, content 1080x1920 with a
                // 1080x1600 card is resized; on the next pass the sizes match and the listener
                // removes itself.
                if (cardWidth < width || cardHeight < height) {
                    params.width = width;
                    params.height = height;
                    cardView.setLayoutParams(params);
                } else {
                    SplashAdView2.this.contentView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Closing goes through onAdShown, so the cached bitmap is released when the user dismisses
        // the ad.
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SplashAdView2.this.onAdShown();
            }
        });
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        // The isRecycled check and the null reset make repeated calls harmless.
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    public final void initLayout() {
        // Unsupported styles fall back to style 16 and are reported
        styleType = ad.getStyle();
        // Style 16 and unknown styles both use axt; only style 17 uses fnc.
        if (styleType != 16) {
            if (styleType != 17) {
                styleType = 16;
                ad.reportWarning(
                    Base64CipherKt.decryptBase64(new byte[]{}, 131), 
                    StringDecoder.decode(new byte[]{}, 30));
                layoutRes = R.layout.axt;
            } else {
                layoutRes = R.layout.fnc;
            }
        } else {
            layoutRes = R.layout.axt;
        }
        // Full width but wrap-content height, centered vertically in this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 17;
        // Inflated with a null parent so the params passed to addView are the ones applied.
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, null), params);
        setBackgroundColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 71)));
        contentView = findViewById(R.id.uad);
    }

    public final void fillImageContainer(SplashRootLayout container, Bitmap bitmap) {
        // Three paths: a given bitmap is shown at once; otherwise the ad text is used as an image
        // URL and loaded asynchronously; with no URL the container only gets a solid background
        // color.
        if (bitmap != null) {
            container.addView(createImageView(getContext(), bitmap), 
                new FrameLayout.LayoutParams(-1, -1));
            // The FIT_XY drawable is stacked over the image on both image paths.
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.q_f);
            container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getAdText();
            if (!TextUtils.isEmpty(imageUrl)) {
                // A blank image view and the overlay are added right away, so the stacking order
                // is fixed before the load finishes.
                final ImageView adImageView = createImageView(getContext(), null);
                container.addView(adImageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.q_f);
                container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                requestAd(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onError(String url, String error) {
                        // A null ad means the view has been torn down, so the callback only logs
                        // and leaves the views alone.
                        if (SplashAdView2.this.ad == null) {
                            Logger.logMessage(
                                Base64CipherKt.decryptBase64(new byte[]{}, 37), 
                                StringDecoder.decode(new byte[]{}, 40));
                            return;
                        }
                        Logger.logInfo(
                            Base64CipherKt.decryptBase64(new byte[]{}, 146), 
                            StringDecoder.decode(new byte[]{}, 255) + error);
                        // A failed load leaves the blank image view and falls back to a solid
                        // container color.
                        container.setBackgroundColor(Color.parseColor(
                            Base64CipherKt.decryptBase64(new byte[]{}, 168)));
                    }
                    
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (SplashAdView2.this.ad == null) {
                            Logger.logMessage(
                                StringDecoder.decode(new byte[]{}, 209), 
                                StringDecoder.decode(new byte[]{}, 201));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logInfo(
                                StringDecoder.decode(new byte[]{}, 117), 
                                StringDecoder.decode(new byte[]{}, 125));
                            container.setBackgroundColor(Color.parseColor(
                                StringDecoder.decode(new byte[]{}, 78)));
                        } else {
                            Logger.logInfo(
                                Base64CipherKt.decryptBase64(new byte[]{}, 175), 
                                StringDecoder.decode(new byte[]{}, 249));
                            // The loaded bitmap is both shown and kept in cachedBitmap, which
                            // onAdShown will later recycle.
                            cachedBitmap = bitmap;
                            adImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(
                    Base64CipherKt.decryptBase64(new byte[]{}, 21)));
            }
        }
        Logger.logInfo(
            Base64CipherKt.decryptBase64(new byte[]{}, 78), 
            StringDecoder.decode(new byte[]{}, 95));
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        // Zoom is set before any content is added; the same factor is logged.
        adContainer.setZoom(1.6f);
        Logger.logInfo(
            Base64CipherKt.decryptBase64(new byte[]{}, 119), 
            Base64CipherKt.decryptBase64(new byte[]{}, 74) + 1.6f);
        // The request's bitmap may be null, in which case the image is fetched from the ad text
        // URL.
        fillImageContainer(adContainer, request.getBitmap());
        // A ConstraintLayout is added with the layout params it already carries; any other view is
        // forced to match-parent and centered.
        if (view instanceof ConstraintLayout) {
            adContainer.addView(view);
        } else {
            adContainer.addView(view, params);
        }
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(-2, -2);
        bottomParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        // Added last so the bottom strip draws above the image and the child view.
        adContainer.addView(bottomLayout, bottomParams);
        addAdContent(bottomLayout);
    }
}
