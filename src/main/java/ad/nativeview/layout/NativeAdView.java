/*
 * Builds a templated native ad inside a BannerAdView. loadAd picks a layout from the ad's style
 * type and inflates it. It then fills the title, body, description, icon and info views from the
 * request and registers them with a ViewBinder and the childViews list. isReady reads width and
 * margins from ad params, clamps them to the screen, resizes views per style, applies FrameLayout
 * params and writes the final geometry back into the ad params. drawBitmap and addChildView put
 * the creative into adContainer over a background from setupBackground, and onAdShown recycles the
 * kept bitmap copy. loadAd must run before isReady, because isReady uses the screen size,
 * styleType and views that loadAd sets.
 */
package ad.nativeview.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.hlzj.vivo.R;
import com.widget.SplashRootLayout;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import ad.open.manager.AdHost;
import app.ads.core.view.AdResponse;
import app.ads.core.view.AdSlot;
import app.ads.core.view.ViewBinder;
import ads.banner.view.BannerAdView;
import app.ad.util.DensityUtils;
import app.image.cache.ImageLoader;
import app.ad.log.Logger;

public class NativeAdView extends BannerAdView {
    public ImageView iconView;
    public ImageView mediaView;
    public LinearLayout actionLayout;
    public TextView titleText;
    public TextView bodyText;
    public TextView descriptionText;
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;
    /**
     * Set by chooseLayout from styleType and inflated by loadAd.
     */
    public int layoutResId;
    public ViewGroup rootView;
    /**
     * Screen size in pixels from DisplayMetrics, filled in loadAd and zero until then; isReady
     * clamps the ad box against screenHeight.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Ad box size in pixels; isReady starts height equal to width, and only styles 1 and 3 change
     * it.
     */
    public int width;
    public int height;
    public int leftMargin;
    public int topMargin;
    public SplashRootLayout adContainer;
    /**
     * Either the RGB_565 copy made in drawBitmap or the bitmap downloaded in setupBackground;
     * onAdShown recycles it and clears the field.
     */
    public Bitmap bitmap2;
    /**
     * Holds 0 to 6 after chooseLayout, since any other value is folded to 0 there.
     */
    public int styleType;

    public NativeAdView(@NonNull Context context, @NonNull AdSlot slot) {
        super(context, slot);
    }

    @Override
    public boolean isReady() {
        try {
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 74) + this.ad.getUnitId());
            // Width and margins arrive as string ad params. A missing or non-numeric value makes
            // Integer.parseInt throw NumberFormatException, which the catch at the end turns into
            // a reported error and a false result.
            width = Integer.parseInt(this.ad.getParam(Base64CipherKt.decryptBase64(new byte[]{}, 119)));
            leftMargin = Integer.parseInt(this.ad.getParam(StringDecoder.decode(new byte[]{}, 201)));
            topMargin = Integer.parseInt(this.ad.getParam(StringDecoder.decode(new byte[]{}, 57)));
            // If the square box would run past the bottom, width shrinks to the room left below
            // topMargin and the box is re-centred horizontally. For example, on a 1080x1920 screen
            // with width 1800 and topMargin 300, width becomes 1620 and leftMargin becomes
            // (1080-1620)/2 = -270.
            if (width + topMargin > screenHeight) {
                width = screenHeight - topMargin;
                leftMargin = (screenWidth - width) / 2;
            } else if (topMargin > screenHeight) {
                ad.reportError(StringDecoder.decode(new byte[]{}, 114), Base64CipherKt.decryptBase64(new byte[]{}, 188), "", "");
                loaded = false;
                return false;
            }

            // The box starts square; of the branches below, only styles 1 and 3 change height.
            height = width;
            FrameLayout.LayoutParams mBannerParams = new FrameLayout.LayoutParams(width, height);
            mBannerParams.topMargin = topMargin;
            mBannerParams.leftMargin = leftMargin;
            // Styles 4 to 6 resize the description view. Inside this block the local width shadows
            // the field, so this.width is the box width and width is the description width.
            if (styleType > 3 && styleType < 7) {
                ViewGroup.LayoutParams iconLayoutParams = descriptionText.getLayoutParams();
                int width = iconLayoutParams.width;
                int height2 = iconLayoutParams.height;
                if (styleType == 4) {
                    // For example, a box width of 700 gives a description 300 wide and at most 133
                    // tall (300*4/9 with integer division).
                    width = this.width * 3 / 7;
                    height2 = width * 4 / 9;
                } else if (styleType == 5) {
                    // Style 5 keeps the layout's own width for the description and limits its
                    // height to a sixth of the box height.
                    height2 = height / 6;
                } else if (styleType == 6) {
                    try {
                        // Style 6 also moves adContainer down by a twentieth of the box height. If
                        // adContainer's params are not RelativeLayout params, the cast throws;
                        // that is caught here so the sizing below still runs.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                        layoutParams.topMargin = height / 20;
                        adContainer.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    width = this.width * 3 / 7;
                    height2 = width * 4 / 9;
                }
                // The computed height is only a ceiling: a layout height already below it is kept,
                // never enlarged.
                if (iconLayoutParams.height > height2) {
                    iconLayoutParams.height = height2;
                }
                iconLayoutParams.width = width;

                // Text size is 40% of the final description height, converted from px to sp after
                // integer division; for example, a height of 133 gives 53px. The description is
                // capped at 18sp, the body uses the size as it is, and the title gets 5sp more.
                float textSize = DensityUtils.px2sp(getContext(), iconLayoutParams.height * 4 / 10 );

                descriptionText.setTextSize(textSize > 18 ?18: textSize);
                descriptionText.setLayoutParams(iconLayoutParams);
                bodyText.setTextSize(textSize);

                // The title is found again through rootView by the same id that loadAd used for
                // titleText, and it is skipped if absent.
                TextView title = rootView.findViewById(R.id.title_text);
                if (title != null) {
                    title.setTextSize(textSize + 5);
                }
            } else if (this.styleType == 1) {
                // Style 1 fills the parent. Margins become 0, the reported width and height become
                // the full screen size, and adContainer is held to a 1.7777778 (16:9) aspect
                // ratio.
                mBannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mBannerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mBannerParams.topMargin = 0;
                mBannerParams.leftMargin = 0;
                topMargin = 0;
                leftMargin = 0;
                width = screenWidth;
                height = screenHeight;
                adContainer.setAspectRatio(1.7777778f);
            } else if (styleType == 3) {
                // Style 3 is 4:3, so a width of 720 gives a height of 540. The text sizes below
                // are in raw pixels scaled from a 720px reference: at 720 the title is 40px and
                // the body is 33px.
                mBannerParams.height = height = mBannerParams.width * 3 / 4;

                if (titleText != null) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 40 / 720);
                }
                if (bodyText != null) {
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 99 / 3 / 720);
                }
                if (descriptionText != null) {
                    ViewGroup.LayoutParams iconLayoutParams = descriptionText.getLayoutParams();
                    iconLayoutParams.width = width / 2;
                    // The description box is half the width and 110/598 of it tall; for example, a
                    // width of 598 gives 299 x 110.
                    iconLayoutParams.height = width * 110 / 598;

                    descriptionText.setTextSize(DensityUtils.px2sp(getContext(), width * 110.0f / 598.0f) * 4 / 10);
                    descriptionText.setLayoutParams(iconLayoutParams);
                }
                // Styles 3 and 0 load the animated border drawable into the gif_border view with
                // Glide.
                ImageView imageView = rootView.findViewById(R.id.gif_border);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(imageView);
            } else if (styleType != 2) {
                if (titleText != null) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 30 / 720);
                }
                if (bodyText != null) {
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 33 / 720);
                }
                if (iconView != null) {
                    ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
                    // The icon is square at 54/720 of the width; for example, a width of 720 gives
                    // a 54px icon.
                    iconLayoutParams.width = iconLayoutParams.height = width * 18 * 3/720;
                    iconView.setLayoutParams(iconLayoutParams);
                }
                if (descriptionText != null) {
                    ViewGroup.LayoutParams iconLayoutParams = descriptionText.getLayoutParams();
                    iconLayoutParams.width = width / 2;
                    iconLayoutParams.height = width * 110 / 598;
                    descriptionText.setTextSize(DensityUtils.px2sp(getContext(), width * 110.0f / 598.0f) * 4 / 10);
                    descriptionText.setLayoutParams(iconLayoutParams);
                }
                ImageView imageView = rootView.findViewById(R.id.gif_border);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(imageView);
            }

            // The final size and margins go back into the ad params as strings, so later readers
            // get the clamped or style-adjusted values rather than the requested ones.
            setLayoutParams(mBannerParams);
            ad.setParam(Base64CipherKt.decryptBase64(new byte[]{}, 162), "" + width);
            ad.setParam(StringDecoder.decode(new byte[]{}, 150), "" + height);
            ad.setParam(Base64CipherKt.decryptBase64(new byte[]{}, 95), "" + leftMargin);
            ad.setParam(StringDecoder.decode(new byte[]{}, 0), "" + topMargin);
            return true;
        } catch (Exception e) {
            ad.reportError(StringDecoder.decode(new byte[]{}, 246), Base64CipherKt.decryptBase64(new byte[]{}, 68), "", "");
            Logger.logWarning(Base64CipherKt.decryptBase64(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 172) + this.ad.getUnitId() + Base64CipherKt.decryptBase64(new byte[]{}, 201), e);
        }
        return false;
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // Wraps the creative in an ImageView that fits and centres it inside adContainer.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_bitmap_view);

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // A bitmap under 150px on either side is shown at its own pixel size instead of filling
        // the container; for example, 120x300 stays 120x300.
        if (bmpWidth < 150.0f || bmpHeight < 150.0f) {
            layoutParams.width = bmpWidth;
            layoutParams.height = bmpHeight;
        }

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 25) + styleType + Base64CipherKt.decryptBase64(new byte[]{}, 185) + adContainer.getLayoutMode());
        // The background uses a mutable RGB_565 copy kept in bitmap2 so that onAdShown can recycle
        // it; the bitmap passed in is not recycled here.
        bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        // Background views are added first, so in this FrameLayout the creative added next draws
        // above them; the action layout is attached last.
        setupBackground(adContainer, bitmap2);
        adContainer.addView(imageView, layoutParams);
        addAdContent(actionLayout);
    }

    @Override
    public void loadAd() {
        // chooseLayout has to run first because the inflation below uses layoutResId.
        chooseLayout();

        // The screen size is read before any sizing happens, since isReady clamps the box against
        // it.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 11));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Inflating with a null parent drops the root's XML layout params; the root is added to
        // this view at the end with MATCH_PARENT and centred.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // A lookup returns null when the chosen layout lacks that id. icon, title, body and
        // description are null-checked later, but every style layout must contain media_view and
        // ad_container, because those two are used directly.
        mediaView = rootView.findViewById(R.id.media_view);
        adContainer = rootView.findViewById(R.id.ad_container);
        bodyText = rootView.findViewById(R.id.body_text);
        descriptionText = rootView.findViewById(R.id.description_text);
        iconView = rootView.findViewById(R.id.icon_view);
        titleText = rootView.findViewById(R.id.title_text);
        actionLayout = rootView.findViewById(R.id.action_layout);

        View logo = rootView.findViewById(R.id.ad_logo);

        // Needs rootView already inflated, because it looks up the info row inside it.
        bindAdInfo();

        // The builder is kept in callbacks, so the title, body and description bindings below
        // register on the same builder.
        ViewBinder.Builder viewBinder = new ViewBinder.Builder(rootView);
        viewBinder.bindAdContainer(R.id.ad_container);
        viewBinder.bindActionLayout(R.id.action_layout);
        this.callbacks = viewBinder;

        if (iconView != null) {
            viewBinder.bindIconView(iconView.getId());
        }
        // Mode 1 is ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS, and drawBitmap logs this value.
        adContainer.setLayoutMode(1);

        childViews.add(logo);
        childViews.add(adContainer);

        // The icon is requested only when both an icon view and an icon URL exist. A result that
        // arrives after ad has been cleared is dropped, and an error leaves the icon empty.
        if (iconView != null && !TextUtils.isEmpty(request.getIconUrl())) {
            //ad_icon
            requestAd(request.getIconUrl(), new ImageLoader.Listener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (ad == null) {
                        Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 212));
                        return;
                    }
                    iconBitmap = bitmap;
                    iconView.setImageBitmap(iconBitmap);
                }
                @Override
                public void onError(String url, String error) {
                }
            });
        }

        //加载其它标题和描述
        String title = !TextUtils.isEmpty(request.getTitle()) ? request.getTitle() : StringDecoder.decode(new byte[]{}, 14);
        // A missing title or subtitle falls back to a fixed default string, while a missing
        // description becomes empty. These local strings shadow the view fields, so this.bodyText
        // and this.descriptionText are the views.
        String bodyText = !TextUtils.isEmpty(request.getDescription()) ? request.getDescription() : "";
        String descriptionText = !TextUtils.isEmpty(request.getSubtitle()) ? request.getSubtitle() : StringDecoder.decode(new byte[]{}, 73);

        if (titleText != null) {
            titleText.setText(title);
            callbacks.bindTitle(titleText.getId());
        }
        // The body view shows the description when there is one and the title otherwise. For
        // example, title "A" with no description puts "A" in both the title and body views.
        if (!TextUtils.isEmpty(bodyText) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(bodyText)) {
                title = bodyText;
            }
            if (this.bodyText != null) {
                this.bodyText.setVisibility(View.VISIBLE);
                this.bodyText.setText(title);
                callbacks.bindBody(this.bodyText.getId());
            }
        }
        // The description view is also added to childViews, next to the logo and container added
        // above.
        if (this.descriptionText != null) {
            childViews.add(this.descriptionText);
            this.descriptionText.setText(descriptionText);
            callbacks.bindDescription(R.id.description_text);
        }

        //先隐藏mediaView
        mediaView.setVisibility(View.INVISIBLE);

        // mediaView was just made invisible and stays hidden until onAdFailed shows it.
        setupClickListeners();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public void addChildView(View childView) {
        // Uses the same stacking as drawBitmap: the background from the request's bitmap, then the
        // child at full width and wrapped height, centred, then the action layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setupBackground(adContainer,request.getBitmap());
        adContainer.addView(childView, params);
        addAdContent(actionLayout);
    }

    @Override
    public void onAdFailed(AdHost ad1, String error) {
        super.onAdFailed(ad1, error);
        // After the base failure handling, mediaView, hidden in loadAd, is shown after
        // getTimeout's delay in milliseconds, or at once if the delay is zero or negative. new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        int showDelay = getTimeout(this.ad);
        if (showDelay > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaView.setVisibility(View.VISIBLE);
                }
            }, showDelay);
        } else {
            mediaView.setVisibility(View.VISIBLE);
        }
    }

    public final void chooseLayout() {
        // Maps style 0 to 6 onto its layout. Any other value is rewritten to 0, so isReady's
        // branches only ever see 0 to 6.
        styleType = ad.getStyleType();
        switch (styleType) {
            case 1:
                layoutResId = R.layout.native_ad_style_1;
                break;
            case 2:
                layoutResId = R.layout.native_ad_style_2;
                break;
            case 3:
                layoutResId = R.layout.native_ad_style_3;
                break;
            case 4:
                layoutResId = R.layout.native_ad_style_4;
                break;
            case 5:
                layoutResId = R.layout.native_ad_style_5;
                break;
            case 6:
                layoutResId = R.layout.native_ad_style_6;
                break;
            case 0:
            default:
                styleType = 0;
                layoutResId = R.layout.native_ad_style_0;
                break;

        }
    }

    public final void bindAdInfo() {
        // The info row is filled and shown only when the request has an app name. Otherwise the
        // row keeps whatever visibility the layout gives it.
        try {
            final String appName = request.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout advertiseIconLayout = rootView.findViewById(R.id.ad_info_layout);
                appNameText = rootView.findViewById(R.id.ad_app_name);
                companyText = rootView.findViewById(R.id.ad_company);
                versionText = rootView.findViewById(R.id.ad_app_version);
                privacyText = rootView.findViewById(R.id.ad_privacy);
                permissionText = rootView.findViewById(R.id.ad_permission);
                introduceText = rootView.findViewById(R.id.ad_introduce);
                advertiseIconLayout.setVisibility(View.VISIBLE);

                String company = request.getCompany();
                String version = request.getVersion();
                appNameText.setText(appName);
                companyText.setText(company);
                versionText.setText(version);
                Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 172) + appName + StringDecoder.decode(new byte[]{}, 62) + company + Base64CipherKt.decryptBase64(new byte[]{}, 199) + version);

                // Each of the three links passes its clicks to request.bindClick with its own
                // target.
                privacyText.setText(Base64CipherKt.decryptBase64(new byte[]{}, 41));
                privacyText.setOnClickListener(v -> onPrivacyClick(v));
                permissionText.setText(StringDecoder.decode(new byte[]{}, 19));
                permissionText.setOnClickListener(v -> onPermissionClick(v));
                introduceText.setText(StringDecoder.decode(new byte[]{}, 226));
                introduceText.setOnClickListener(v -> onIntroduceClick(v));
            } else {
                Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 123));
            }

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 152) + t);
        }
    }

    /**
     * These three handlers differ only in the AdResponse click target they pass on.
     */
    private void onPrivacyClick(View clickableView) {
        request.bindClick(AdResponse.Click.Target.PRIVACY, clickableView);
    }

    private void onPermissionClick(View clickableView) {
        request.bindClick(AdResponse.Click.Target.PERMISSION, clickableView);
    }

    private void onIntroduceClick(View clickableView) {
        request.bindClick(AdResponse.Click.Target.INTRODUCE, clickableView);
    }

    @Override
    public String getAdUnitId() {
        // Returns a fixed string from StringDecoder, not the ad's getUnitId() that the log lines
        // use.
        return StringDecoder.decode(new byte[]{}, 252);
    }

    @Override
    public void onAdShown() {
        // Runs the base shown handling, then recycles bitmap2. The null and isRecycled checks mean
        // repeated calls, such as one per mediaView tap, skip the recycling.
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 5) + this.ad.getUnitId());
        super.onAdShown();

        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
    }

    /**
     * With a bitmap, a centre-cropped full-size image goes in with a FIT_XY tag overlay on top.
     * Without one, a URL from getAdText gets an empty image and overlay at once, and the image is
     * filled when the download finishes. A null download result or an error sets a fixed
     * background colour instead. With neither a bitmap nor a URL, only a fixed colour is set.
     */
    public final void setupBackground(SplashRootLayout adContainer, Bitmap bitmap) {
        if (bitmap != null) {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();

            ImageView bgImageView = createImageView(getContext(), bitmap);
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adContainer.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView tagImageView = new ImageView(getContext());
            tagImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            tagImageView.setImageResource(R.drawable.ad_tag_overlay);
            adContainer.addView(tagImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            String adUrl = getAdText();
            //优先使用网络图片背景
            if (!TextUtils.isEmpty(adUrl)) {
                ImageView bgImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                adContainer.addView(bgImageView, params);

                ImageView tagImageView = new ImageView(getContext());
                tagImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                tagImageView.setImageResource(R.drawable.ad_tag_overlay);
                adContainer.addView(tagImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                requestAd(adUrl, new ImageLoader.Listener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A download that finishes after ad has been cleared is ignored, so the
                        // placeholder stays empty.
                        if (ad == null) {
                            Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 70));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 66), Base64CipherKt.decryptBase64(new byte[]{}, 23));
                            adContainer.setBackgroundColor(Color.parseColor(Base64CipherKt.decryptBase64(new byte[]{}, 111)));
                            return;
                        }

                        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 62));
                        // The downloaded bitmap is also kept in bitmap2, so onAdShown recycles it
                        // too.
                        bitmap2 = bitmap;
                        bgImageView.setImageBitmap(bitmap2);
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (ad == null) {
                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 32));
                            return;
                        }
                        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 51), Base64CipherKt.decryptBase64(new byte[]{}, 190) + error);
                        adContainer.setBackgroundColor(Color.parseColor(Base64CipherKt.decryptBase64(new byte[]{}, 124)));
                    }
                });
            } else {
                // Used when there is neither a bitmap nor an ad URL: the container gets only a
                // solid colour.
                adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 141)));
            }
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 70));
    }

    public final void setupClickListeners() {
        // An empty listener still makes this view clickable, so taps that reach it are consumed
        // and nothing happens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping mediaView, which is only visible after onAdFailed, calls onAdShown directly.
        mediaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdShown();
            }
        });
        // The description view is set up only when the chosen layout contains it.
        if(descriptionText != null) {
            setupTextView(descriptionText);
        }
    }
}
