/*
 * Drives one virtual-view ad template that switches between a playing video and a still, possibly
 * blurred, background. bindViews looks up the template's named child views and keeps those of the
 * expected type. setAdData stores the ad and its report details and, when the ad has no background
 * image URL, may start loading and blurring the ad image. bindAdData then fills in the rating,
 * source and icon, and the show and hide methods switch between the video and the background. The
 * blurred bitmap arrives asynchronously into blurBitmap, and showAdBackground prefers it over the
 * cached or asset image. Every view call is null-guarded, but showAdBackground reads adModel
 * directly, so setAdData must come before it.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdImage;
import com.vivo.ad.model.AdInfo3;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.virtualview.widget.RatingView;
import com.vivo.mobilead.unified.base.virtualview.widget.VideoView;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.SignatureUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AdViewController {

    private Context context;
    private AdItem2 adModel;
    public NativeText skipText;
    private VideoView videoView;
    private ViewBase bgContainer, bgImageView;
    private AdTextView actionButton;
    private NativeImage iconImage, coverImage;
    private RatingView ratingBar;
    private NativeText scoreText, descriptionText, infoText;
    private ViewBase extraView;
    /**
     * Blurred copy of the ad image, written by the blur callback or by setBlurBitmap.
     * showAdBackground uses it only while it is not recycled.
     */
    private Bitmap blurBitmap;
    private BackUrlInfo backUrlInfo;
    /**
     * These come from setAdData and are passed unchanged to videoView.prepare by startVideo.
     */
    private String reportSource;
    private int position, adIndex;

    public AdViewController(Context context) {
        this.context = context;
    }

    /**
     * Static helpers that reach private members from outside the instance. setBlurBitmap returns
     * the bitmap it stores so callers can use it inline.
     */
    public static void blurBackground(AdViewController controller, Bitmap bitmap) {
        controller.applyBlurBackground(bitmap);
    }

    public static Bitmap setBlurBitmap(AdViewController controller, Bitmap bitmap) {
        controller.blurBitmap = bitmap;
        return bitmap;
    }

    public static Context getContext(AdViewController controller) {
        return controller.context;
    }

    public static boolean isFinishing(AdViewController controller, Context context) {
        return controller.isActivityFinishing(context);
    }

    /**
     * Called from setAdData. Only when the ad has no background image URL does it fall back to
     * blurring the ad image through loadBlurBackground, which may finish asynchronously.
     */
    private void loadIconIfMissing() {
        if (TextUtils.isEmpty(adModel.getBackgroundImageUrl())) {
            loadBlurBackground(adModel);
        }
    }

    public void setVideoAutoPlay(boolean autoPlay) {
        if (videoView != null) videoView.setAutoPlay(autoPlay);
    }

    public boolean isCloseVisible() {
        // True only when the skip text exists and its visibility equals 1, the value that
        // showSkipButton and showSkipText set.
        return skipText != null && skipText.getVisibility() == 1;
    }

    public boolean isBackgroundVisible() {
        return bgContainer != null && bgContainer.getVisibility() == 1;
    }

    public void pauseVideo() {
        if (videoView != null) videoView.pause();
    }

    public void onActionClick() {
        if (actionButton != null) {
            actionButton.onAdClick(adModel);
        }
    }

    /**
     * Uses the values stored by setAdData, so that call must come first or prepare receives nulls
     * and zeros.
     */
    public void startVideo() {
        if (videoView != null) {
            videoView.prepare(adModel, reportSource, backUrlInfo, position, adIndex);
        }
    }

    public void resumeVideo() {
        if (videoView != null) videoView.resume();
    }

    public void showSkipButton() {
        if (skipText != null) skipText.setVisibility(1);
    }

    public void showAdBackground() {
        if (bgContainer != null) bgContainer.setVisibility(1);
        if (bgImageView != null) bgImageView.setVisibility(1);
        // The background pair gets visibility 1 and the video gets 2, the reverse of what
        // showVideoView does for the image and the video.
        if (videoView != null) videoView.setVisibility(2);

        AdImage backgroundImage = adModel.getAdImage();
        String imgUrl = (backgroundImage == null) ? "" : backgroundImage.getUrl();
        Bitmap bmp = null;

        // Source order is a live blurred bitmap, then the file-cached ad image by URL, then a
        // bundled asset bitmap. blurBitmap is read only at this moment, so a blur that finishes
        // after this call appears only on a later call.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            bmp = blurBitmap;
        } else {
            bmp = TextUtils.isEmpty(imgUrl) ? null : FileCache.getInstance().getBitmap(imgUrl);
            if (bmp == null) {
                bmp = SignatureUtils.getAssetBitmap(context, StringDecoder.decode(new byte[]{},116));
            }
        }

        // A bitmap shaped like the screen (portrait screen with height >= width, or landscape
        // screen with width >= height) is drawn through a repeating BitmapShader paint, and a
        // mismatched one goes to setBackgroundImg. Example: on a portrait screen a 720x1280 bitmap
        // gets the shader and a 1280x720 one gets the plain background; a square bitmap gets the
        // shader in either orientation.
        if (bmp != null) {
            Paint bitmapPaint = null;
            if (DisplayUtils.isPortrait(context)) {
                if (bmp.getHeight() < bmp.getWidth()) {
                } else {
                    bitmapPaint = new Paint();
                    bitmapPaint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }

            } else {
                if (bmp.getHeight() > bmp.getWidth()) {
                } else {
                    bitmapPaint = new Paint();
                    bitmapPaint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }

            }
            // If bindViews found no background image view, the chosen bitmap is not shown
            // anywhere.
            if (bgImageView != null) {
                if (bitmapPaint != null) {
                    bgImageView.setShaderPaint(bitmapPaint);
                } else {
                    bgImageView.setBackgroundImg(bmp);
                }
            }
        }
    }

    /**
     * Keeps the container at 1 while setting only its image to 2, and sets progress to 0 before
     * every start.
     */
    public void showVideoView() {
        if (bgContainer != null) bgContainer.setVisibility(1);
        if (bgImageView != null) bgImageView.setVisibility(2);
        if (videoView != null) {
            videoView.setVisibility(1);
            videoView.setProgress(0);
            videoView.start();
        }
    }

    /**
     * Fills only views that are still empty, so values already in the template win. With no app
     * info the rating, score, extra, source and icon views are set to 2 instead. Returns at once
     * if setAdData has not run.
     */
    public void bindAdData(Context context) {
        if (adModel == null) return;

        AdInfo3 adInfo = adModel.getAppInfo();
        if (adInfo != null) {

            // 评分设置
            float score = 5.0f;


            // The score is clamped to the range 4.0 to 5.0: 3.2 becomes 4.0, 4.6 stays 4.6, and
            // 5.3 becomes 5.0.
            if (adInfo != null) {
                float s = adInfo.getScore();
                score = (s < 4.0f) ? 4.0f : s;
                score = (score > 5.0f) ? 5.0f : score;
            } else {
                score = 4.0f;
            }


            if (ratingBar != null) ratingBar.setScore(score);
            if (scoreText != null && com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                scoreText.setText(String.valueOf(score));
            }

            // 图标和来源信息
            if (infoText != null && com.vivo.advv.TextUtils.isEmpty(infoText.getText())) {
                // A fixed suffix is appended to the source; an empty source leaves infoText empty.
                String source = adInfo.getSource();
                if (!com.vivo.advv.TextUtils.isEmpty(source)) {
                    infoText.setText(source + Base64CipherKt.decryptBase64(new byte[]{},4));
                }
            }
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                // The icon comes from a bundled asset, not from the ad, and is set only while the
                // icon view has no source yet.
                Drawable iconDrawable = SignatureUtils.getAssetDrawable(context, Base64CipherKt.decryptBase64(new byte[]{},223));
                iconImage.setImageDrawable(iconDrawable, true);
            }
        } else {
            // 隐藏评分、来源、图标
            if (ratingBar != null) ratingBar.setVisibility(2);
            if (scoreText != null) scoreText.setVisibility(2);
            if (extraView != null) extraView.setVisibility(2);
            if (infoText != null) infoText.setVisibility(2);
            if (iconImage != null) iconImage.setVisibility(2);
        }
    }

    /** The end card: the ad's background in place of the video. */
    public void onEndCardShow() {
        showAdBackground();
    }

    /** Back from the end card to the video page: the background goes and its video pauses. */
    public void restoreVideoPage() {
        hideBackground();
        pauseVideo();
    }

    /** The skip text stays hidden until the page shows it. */
    public void initTemplateViews() {
        if (skipText != null) skipText.setVisibility(2);
    }

    public void showSkipText() {
        if (skipText != null) skipText.setVisibility(1);
    }

    /**
     * Looks up each named child of the template root. The background pair and extraView take
     * whatever the lookup returns, including null. The other fields are set only when the child
     * has the expected type, so a missing or mismatched child leaves the earlier field value. Both
     * background views start at visibility 0.
     */
    public void bindViews(final RewardVideoView v, ViewBase view) {
        if (view == null) return;

        // 背景容器和图片
        bgContainer = view.findViewBaseByName(StringDecoder.decode(new byte[]{},97));
        bgImageView = view.findViewBaseByName(StringDecoder.decode(new byte[]{},250));
        if (bgContainer != null) bgContainer.setVisibility(0);
        if (bgImageView != null) bgImageView.setVisibility(0);


        // 视频
        ViewBase videoContainer = view.findViewBaseByName(Base64CipherKt.decryptBase64(new byte[]{},67));
        if (videoContainer instanceof VideoView) {
            videoView = (VideoView) videoContainer;
        }

        // 详情页容器项
        ViewBase detailsContainer = view.findViewBaseByName(StringDecoder.decode(new byte[]{},116));
        if (detailsContainer != null) {
            ViewBase desc = detailsContainer.findViewBaseByName(StringDecoder.decode(new byte[]{},72));
            if (desc instanceof NativeText) {
                descriptionText = (NativeText) desc;
            }

            ViewBase cover = detailsContainer.findViewBaseByName(Base64CipherKt.decryptBase64(new byte[]{},125));
            if (cover instanceof NativeImage) {
                coverImage = (NativeImage) cover;

            }

            ViewBase detailsBg = detailsContainer.findViewBaseByName(StringDecoder.decode(new byte[]{},115));
            // The details background is set to 2 as soon as it is found.
            if (detailsBg != null) detailsBg.setVisibility(2);
        }

        // 跳过按钮
        final ViewBase skipView = view.findViewBaseByName(StringDecoder.decode(new byte[]{},117));
        if (skipView instanceof NativeText) {
            skipText = (NativeText) skipView;

            View nativeViewSkip = skipText.getNativeView();
            if (nativeViewSkip != null) {
                // Clickability is read from skipView on each event. ACTION_DOWN returns it, so the
                // gesture is claimed only when the view is clickable. ACTION_UP then calls
                // onSkipClicked on the page if one was given and consumes the event. Every other
                // action returns false.
                nativeViewSkip.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View touchedView, MotionEvent event) {
                        boolean clickable = skipView.isClickable() || skipView.isClick2();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            return clickable;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (clickable) {
                                if (v != null) {
                                    v.onSkipClicked();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // A default skip label is set only when the template gave none.
            if (com.vivo.advv.TextUtils.isEmpty(skipText.getText())) {
                skipText.setText(Base64CipherKt.decryptBase64(new byte[]{},85));
            }
        }

        // CTA按钮
        ViewBase btn = view.findViewBaseByName(StringDecoder.decode(new byte[]{},113));
        if (btn instanceof AdTextView) {
            actionButton = (AdTextView) btn;
        }

        // 星级评分条
        ViewBase star = view.findViewBaseByName(StringDecoder.decode(new byte[]{},131));
        if (star instanceof RatingView) {
            ratingBar = (RatingView) star;
        }

        // 评分文字标签
        ViewBase point = view.findViewBaseByName(Base64CipherKt.decryptBase64(new byte[]{},155));
        if (point instanceof NativeText) {
            scoreText = (NativeText) point;
        }

        // 广告来源标签
        ViewBase ad = view.findViewBaseByName(StringDecoder.decode(new byte[]{},249));
        if (ad instanceof NativeText) {
            infoText = (NativeText) ad;
        }

        // 图标
        ViewBase icon = view.findViewBaseByName(StringDecoder.decode(new byte[]{},13));
        if (icon instanceof NativeImage) {
            iconImage = (NativeImage) icon;
        }

        // 额外容器
        extraView = view.findViewBaseByName(Base64CipherKt.decryptBase64(new byte[]{},136));
    }

    public void hideBackground() {
        if (bgContainer != null) {
            bgContainer.setVisibility(2);
        }
    }

    public void setVideoMuted(boolean muted) {
        if (videoView != null) videoView.setMuted(muted);
    }

    public void destroyVideo() {
        if (videoView != null) videoView.destroy();
    }

    /**
     * model must not be null, since getAdType is called on it. The stored report values feed
     * startVideo, and the blur loading started here reads adModel, so this call must precede
     * showAdBackground for the blurred image to have a chance to be ready.
     */
    public void setAdData(AdItem2 model, String reportSource, BackUrlInfo clickInfo, int pos, int showPos) {
        this.adModel = model;
        adModel = model;
        this.backUrlInfo = clickInfo;
        this.reportSource = reportSource;
        model.getAdType();
        this.position = pos;
        this.adIndex = showPos;
        loadIconIfMissing();
    }

    /**
     * A null cover sets the cover image to 2. An empty description returns early and keeps the
     * current text.
     */
    public void setCoverImage(String desc, Bitmap cover) {
        if (cover != null) {
            if (coverImage != null) coverImage.setBitmap(cover);
        } else {
            if (coverImage != null) coverImage.setVisibility(2);
        }

        if (descriptionText != null) {
            if (TextUtils.isEmpty(desc)) return;
            descriptionText.setText(desc);
        }
    }

    public void setVideoLooping(boolean loop) {
        if (videoView != null) videoView.setLooping(loop);
    }

    public void seekVideo(int pos) {
        if (videoView != null) videoView.seekTo(pos);
    }

    public void setVideoListener(VideoPlayListener listener) {
        if (videoView != null) videoView.setListener(listener);
    }

    /**
     * Only an Activity can report finishing; any other context counts as not finishing, so blur
     * results are always kept for it.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }

    /**
     * Returns early for a null or recycled bitmap, missing app info, or a blur switch of 0.
     * adModel must already be set, or the app info lookup fails.
     */
    private void applyBlurBackground(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || adModel.getAppInfo() == null || adModel.getAppInfo().getBlurSwitch() == 0) {
            return;
        }

        // 判断当前的屏幕模式（横屏或者竖屏）和图片的模式（横图还是竖图）是否一致，不一致不加载
        boolean isBlur = DisplayUtils.isPortrait(context)
                ? bitmap.getWidth() <= bitmap.getHeight()
                : bitmap.getWidth() >= bitmap.getHeight();

        if (isBlur) {
            BlurUtils.blur(bitmap, /*scale*/1f, /*radius*/20, new BlurUtils.BlurCallback() {
                @Override
                public void onBlurred(Bitmap outBitmap) {

                    // The result is dropped if the Activity is finishing or the output is
                    // unusable, so blurBitmap only takes a live bitmap from a running page.
                    if (isActivityFinishing(getContext(AdViewController.this))) {
                        return;
                    }

                    if (outBitmap == null || outBitmap.isRecycled()) {
                        return;
                    }
                    AdViewController.this.blurBitmap = outBitmap;
                }

                @Override
                public void onError() {
                    // Failure is only logged. blurBitmap keeps its previous value, and
                    // showAdBackground falls back to the cached or asset image.
                    Logger.warn(Base64CipherKt.decryptBase64(new byte[]{},28), StringDecoder.decode(new byte[]{},43));
                }
            });
        }
    }

    /**
     * Only ad images of material types 2, 8 and 12 are blurred. Remote images are fetched through
     * ImageLoader and blurred in its success callback. Other images are read synchronously from
     * FileCache, and a null result is ignored by applyBlurBackground.
     */
    private void loadBlurBackground(AdItem2 adInfo) {
        int type = adInfo.getMaterialType();
        AdImage icon = adInfo.getAdImage();
        if (icon == null) {
            return;
        }
        final String url = icon.getUrl();
        if (type != 2
                && type != 8
                && type != 12) {
            return;
        }
        if (adInfo.isRemoteImage()) {
            // 创建 Bitmap 加载回调
            ImageLoadListener imageLoadListener = new ImageLoadListener() {
                @Override
                public void onSuccess(String sourceUrl, Bitmap sourceBitmap) {
                    // Only onSuccess is overridden here, so any other load outcome leaves
                    // blurBitmap unchanged.
                    applyBlurBackground(sourceBitmap);
                }
            };

            ImageLoader.getInstance().load(url, imageLoadListener);
        } else {
            Bitmap bitmap = FileCache.getInstance().getBitmap(url);
            applyBlurBackground(bitmap);
        }
    }
}
