/*
 * Builds a full-screen splash ad on top of the banner ad base class. loadAd must run first: it
 * inflates one of two layouts chosen by a promo-config flag, wires the view IDs into a ViewBinder,
 * fills the title, description, button text and host-app info, and creates the skip countdown. The
 * creative then arrives either as a child view through addChildView or as a bitmap through
 * drawBitmap. Either way it goes into the aspect-ratio container, with the bottom bar pinned to
 * its lower-right corner. The countdown shares state with onAdShown, which both the timer's finish
 * and a tap on the countdown call to end the splash.
 */
package ad.nativeview.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;
import com.adbutton.AdActionButton;
import com.widget.SplashRootLayout;
import com.vivo.mobilead.util.ColorUtil;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import app.ads.core.view.AdSlot;
import app.ads.core.view.ViewBinder;
import ads.banner.view.BannerAdView;
import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.image.cache.ImageLoader;
import app.promo.config.PromoConfig;

public class SplashView extends BannerAdView {
    /**
     * Aspect-ratio frame that holds the creative; like the other view fields it stays null until
     * loadAd runs, so addChildView and drawBitmap depend on that order.
     */
    public SplashRootLayout adContainer;
    public ViewGroup rootView;
    public TextView countdownView;
    public LinearLayout bottomBar;
    /**
     * Created in loadAd but only started from onAdFailed; onAdShown cancels it.
     */
    public CountDownTimer skipTimer;

    public SplashView(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }

    @Override
    public void addChildView(View view) {
        // Full width with wrapped height, centered, so the container's aspect ratio decides the
        // visible box.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        layoutParams.gravity = Gravity.CENTER;
        // Fixed 4:3 aspect ratio for the container
        float width = 16f;
        float height = 12f;
        // 16 / 12 gives about 1.333, the same ratio as 4:3.
        adContainer.setAspectRatio(width * 1f / (height * 1f));
        Logger.logInfo(StringDecoder.decode(new byte[0], 84), StringDecoder.decode(new byte[0], 87) + width * 1f / (height * 1f));
        // Passing null always takes the URL branch of fillImageContainer, and running it before
        // adding the child keeps the loaded image and its overlay underneath the child view.
        fillImageContainer(adContainer, null);
        adContainer.addView(view, layoutParams);

        FrameLayout.LayoutParams rb = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // The bottom bar is added last, so it draws above the creative in the lower-right corner.
        rb.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(bottomBar, rb);
        addAdContent(bottomBar);
    }

    /**
     * When a bitmap is given it is shown directly. Otherwise getAdText is treated as an image URL,
     * and an empty value adds nothing to the container. In both branches the q_f drawable is
     * stretched over the image as a second full-size layer.
     */
    public final void fillImageContainer(SplashRootLayout container, Bitmap bgBitmap) {
        if (bgBitmap != null) {
            ImageView image = createImageView(getContext(), bgBitmap);
            container.addView(image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));

            ImageView mark = new ImageView(getContext());
            mark.setScaleType(ImageView.ScaleType.FIT_XY);
            mark.setImageResource(R.drawable.q_f);
            container.addView(mark, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        } else {
            String url = getAdText();
            if (!TextUtils.isEmpty(url)) {
                // Created empty here and filled later by the listener, which captures this same
                // instance.
                ImageView image = createImageView(getContext(), null);
                container.addView(image, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

                ImageView mark = new ImageView(getContext());
                mark.setScaleType(ImageView.ScaleType.FIT_XY);
                mark.setImageResource(R.drawable.q_f);
                container.addView(mark, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

                // The image is loaded asynchronously and set once it arrives
                requestAd(url, new ImageLoader.Listener() {
                    @Override
                    public void onError(String s, String msg) {
                        Logger.logInfo(StringDecoder.decode(new byte[0], 56), StringDecoder.decode(new byte[0], 81) + msg);
                    }

                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        if (ad == null) {
                            Logger.logMessage(Base64CipherKt.decode(new byte[0], 190), Base64CipherKt.decode(new byte[0], 92));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logInfo(StringDecoder.decode(new byte[0], 38), StringDecoder.decode(new byte[0], 237));
                            return;
                        }
                        Logger.logInfo(Base64CipherKt.decode(new byte[0], 207), Base64CipherKt.decode(new byte[0], 11));
                        image.setImageBitmap(bitmap);
                    }
                });
            }
        }
        Logger.logInfo(Base64CipherKt.decode(new byte[0], 90), Base64CipherKt.decode(new byte[0], 52));
    }

    @Override
    public void onAdShown() {
        // Ending the splash always stops the countdown first, so a tap on the countdown cannot be
        // followed by a second call from onFinish.
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        super.onAdShown();
    }

    @Override
    public boolean isReady() {
        // Every readiness check also resets this view to fill its parent and center itself, and
        // the answer is always true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public String getAdUnitId() {
        return Base64CipherKt.decode(new byte[0], 60);
    }

    @Override
    public void loadAd() {
        // Flag 0 selects layout v98 with container mode 0; any other value selects p60 with mode
        // 1.
        int flag = PromoConfig.getInstance().getUpdateFlag();
        if (flag == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.v98, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.p60, null);
        }
        TextView titleView = rootView.findViewById(R.id.title_text);
        countdownView = rootView.findViewById(R.id.p86);
        adContainer = rootView.findViewById(R.id.ox);
        TextView descView = rootView.findViewById(R.id.r0z);
        AdActionButton adButton = rootView.findViewById(R.id.ezt);
        // The button's inner text view gets the ID syj before the binder is built, so setButtonId
        // can locate it.
        adButton.getTextView().setId(R.id.syj);
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // The ID ut4 matches setBottomBarId below; the bar is not in the inflated layout and is
        // attached later by addChildView or drawBitmap.
        bottomBar.setId(R.id.ut4);

        ViewBinder.Builder builder = new ViewBinder.Builder(rootView);
        builder.setButtonId(R.id.syj);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.r0z);
        builder.setAdContainerId(R.id.ox);
        builder.setBottomBarId(R.id.ut4);
        callbacks = builder;

        if (flag == 0) {
            adContainer.setLayoutMode(0);
        } else {
            adContainer.setLayoutMode(1);
        }

        // Skip countdown: shows the remaining seconds and closes the view when done
        skipTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long l) {
                long second = l / 1000;
                if (countdownView != null && second < 4) {
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.setText(StringDecoder.decode(new byte[0], 179) + (second + 1) + StringDecoder.decode(new byte[0], 54));
                }
            }

            @Override
            public void onFinish() {
                onAdShown();
            }
        };

        View adBgImg = rootView.findViewById(R.id.uad);
        adBgImg.setBackgroundColor(0xFFFFFFFF);
        adBgImg.setPadding(0, 0, 0, 0);
        // The cast requires the uad view's parent to be a FrameLayout; otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) adBgImg.getLayoutParams();
        imgParams.setMargins(0, 0, 0, 0);
        adBgImg.setLayoutParams(imgParams);
        childViews.add(adBgImg);

        // Without a request the method stops here, so the texts, app info, click handlers and the
        // attachment of rootView below all depend on request being set.
        if (request == null) {
            return;
        }
        if (adButton != null) {
            adButton.setPrimaryColor(ColorUtil.parseColor(Base64CipherKt.decode(new byte[0], 23)));
            adButton.setSecondaryColor(ColorUtil.parseColor(Base64CipherKt.decode(new byte[0], 10)));
        }

        // title holds the summary and desc the headline. The headline, or a built-in fallback,
        // goes to titleView. The summary goes to descView and falls back to the headline when it
        // is empty.
        String title = "";
        if (!TextUtils.isEmpty(request.getSummary())) {
            title = request.getSummary();
        }

        String desc;
        if (!TextUtils.isEmpty(request.getHeadline())) {
            desc = request.getHeadline();
        } else {
            desc = StringDecoder.decode(new byte[0], 94);
        }

        String buttonText;
        if (!TextUtils.isEmpty(request.getActionText())) {
            buttonText = request.getActionText();
        } else {
            buttonText = Base64CipherKt.decode(new byte[0], 100);
        }

        if (titleView != null) {
            if (!TextUtils.isEmpty(desc)) {
                titleView.setText(desc);
            }
        }

        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
            if (TextUtils.isEmpty(title)) {
                title = desc;
            }
            descView.setVisibility(View.VISIBLE);
            descView.setText(title);
        }

        childViews.add(adContainer);
        childViews.add(adButton);
        adButton.getTextView().setText(buttonText);

        // Must come after rootView is inflated, because it looks up the app name, version and icon
        // views inside it.
        populateAppInfo();
        bindClickListeners(adButton);
        Logger.logInfo(Base64CipherKt.decode(new byte[0], 98), Base64CipherKt.decode(new byte[0], 114));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The root layout is attached only at the end, after every child has been populated.
        addView(rootView, params);
    }

    public final void bindClickListeners(AdActionButton button) {
        // This listener does nothing, so taps on the background of the splash are absorbed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdShown();
            }
        });
        setupTextView(button.getTextView());
    }

    /**
     * Shows the host app's own label, version name and icon. If the package lookup fails, the
     * stack trace is printed and the views keep their layout defaults.
     */
    public final void populateAppInfo() {
        TextView appNameView = rootView.findViewById(R.id.app_name);
        TextView appVersionView = rootView.findViewById(R.id.app_version);
        ImageView appIconView = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            int id = pi.applicationInfo.labelRes;
            String name = getContext().getResources().getString(id);
            appNameView.setText(name);
            appVersionView.setText(pi.versionName);
            appIconView.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailed(AdHost adHost, String s) {
        super.onAdFailed(adHost, s);
        if (skipTimer != null) {
            // A failed load starts the countdown, and its onFinish then ends the splash through
            // onAdShown.
            skipTimer.start();
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // A missing bitmap hands off to the next ad source when getNextIndex is not -1; otherwise
        // it reports FAIL with the ad's report data. In both cases the view is marked not loaded.
        if (bitmap == null) {
            Logger.logInfo(StringDecoder.decode(new byte[0], 119), Base64CipherKt.decode(new byte[0], 215));
            if (ad.getNextIndex() != -1) {
                ad.tryNext(StringDecoder.decode(new byte[0], 172), "");
            } else {
                AdItem.report(ad.getParam(StringDecoder.decode(new byte[0], 235)), AdItem.AdAction.FAIL, ad.getReportData());
            }
            loaded = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.l1p);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        imageParams.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched
        if ((w < 150 || h < 150)) {
            imageParams.width = w;
            imageParams.height = h;
        }

        // Only landscape bitmaps change the ratio; for example, 600x400 sets 1.5. Square and
        // portrait bitmaps keep the ratio the container already had.
        if (w > h) {
            adContainer.setAspectRatio(w * 1f / h);
        }

        adContainer.addView(imageView, imageParams);
        FrameLayout.LayoutParams rightBottomParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        rightBottomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(bottomBar, rightBottomParams);
        addAdContent(bottomBar);
    }
}
