/*
 * Shows a banner ad whose body is inflated from a layout resource, with a GIF background loaded by
 * Glide and a tappable action image. loadAd must run first: it inflates the layout, keeps the
 * container, action image and GIF image in fields, binds ids through a ViewBinder builder, and
 * wires the action image to request. isReady then sizes this view and the GIF image from the
 * screen type. It may also widen a host view found through AdManager, storing that view's previous
 * width in savedWidth. request puts that width back before delegating to the superclass.
 */
package ad.nativeview.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.hlzj.vivo.R;
import com.widget.SplashRootLayout;

import ads.banner.view.BannerAdView;
import app.ads.core.view.ViewBinder;
import app.ads.core.view.AdSlot;
import ad.open.manager.AdManager;
import app.ad.util.DensityUtils;
import app.crypto.text.Base64CipherKt;

public class NativeGifAdView extends BannerAdView {

    public SplashRootLayout adContainer;
    public ImageView actionImage,gifImage;
    public View rootView;
    /**
     * Zero means isReady never widened a host view. A host whose saved width was itself 0 cannot
     * be told apart from that case, so its width is not restored.
     */
    public int savedWidth;

    public NativeGifAdView(@NonNull Context context, AdSlot slot) {
        super(context, slot);
    }


    @Override
    public void drawBitmap(Bitmap bitmap) {
        ImageView image = new ImageView(this.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        // The width wraps content and the height fills adContainer. Each call adds another image
        // without removing earlier ones.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.adContainer.addView(image,layoutParams);
    }

    @Override
    public void loadAd() {
        rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.fp2, null);
        this.addView(rootView);

        adContainer = rootView.findViewById(R.id.ox);

        actionImage = rootView.findViewById(R.id.p86);

        LinearLayout buttonLayout = rootView.findViewById(R.id.ut4);

        gifImage = rootView.findViewById(R.id.v3g);

        final ViewBinder.Builder builder = new ViewBinder.Builder(rootView);
        builder.bindContainer(R.id.ox);
        builder.bindButtonRow(R.id.ut4);
        this.callbacks = builder;
        this.adContainer.setRatio(1.6f);
        this.adContainer.setGravity(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifImage);
        this.addAdContent(buttonLayout);

        childViews.add(rootView);
        childViews.add(adContainer);
        // The tap goes through this class's request override, so the host width is restored before
        // the superclass request runs.
        actionImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });
    }

    @Override
    public String getAdUnitId() {
        return Base64CipherKt.decrypt(new byte[]{}, 233);
    }
    @Override
    public boolean isReady() {
        int screen = AdConfig.getScreenType();

        // Screen type 7 gives an 80 dp height, an action image a quarter of that (20 dp) and a
        // width of 480 dp. Type 8 gives 100 dp, an action image a fifth of that (also 20 dp) and a
        // width of 600 dp. Any other type keeps 50 dp and 300 dp and leaves the action image at
        // its inflated height.
        int bt_height = DensityUtils.dpToPx(this.getContext(), 50f);
        ViewGroup.LayoutParams layoutParams = actionImage.getLayoutParams();
        if (screen == 7){
            bt_height = DensityUtils.dpToPx(this.getContext(), 80f);
            layoutParams.height = bt_height / 4;
            actionImage.setLayoutParams(layoutParams);
        }else if (screen == 8){
            bt_height = DensityUtils.dpToPx(this.getContext(), 100f);
            layoutParams.height = bt_height / 5;
            actionImage.setLayoutParams(layoutParams);
        }
        int bt_width = bt_height * 6;

        FrameLayout.LayoutParams buttonLayout = new FrameLayout.LayoutParams(bt_width,bt_height);
        buttonLayout.gravity = Gravity.CENTER_HORIZONTAL;
        // This view takes exactly the banner size and is centered horizontally.
        this.setLayoutParams(buttonLayout);

        // The GIF background is stretched to the same rectangle as this view.
        ViewGroup.LayoutParams gifLayoutParams = gifImage.getLayoutParams();
        gifLayoutParams.width = bt_width;
        gifLayoutParams.height = bt_height;
        gifImage.setLayoutParams(gifLayoutParams);


        // Widen the host view if the banner needs more room, remembering its old width
        ViewGroup findView = AdManager.getInstance().findView(Base64CipherKt.decrypt(new byte[]{}, 155));
        if (findView != null){
            ViewGroup.LayoutParams layoutParams2 = findView.getLayoutParams();
            int width = layoutParams2.width;
            // A width of MATCH_PARENT (-1) or WRAP_CONTENT (-2) is always below bt_width, so such
            // a host gets the fixed width and the constant is saved. A host that is already at
            // least bt_width wide is left alone, and savedWidth keeps its old value.
            if (bt_width > width){
                savedWidth = width;
                layoutParams2.width = bt_width;
                findView.setLayoutParams(layoutParams2);
            }
        }
        return true;
    }

    @Override
    public void addChildView(View view) {
        // Added children fill adContainer.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.adContainer.addView(view,layoutParams);
    }

    @Override
    public void request() {
        // Restore the width saved before widening
        ViewGroup findView = AdManager.getInstance().findView(Base64CipherKt.decrypt(new byte[]{}, 58));
        if (findView != null){
            // The restore is skipped while savedWidth is 0. savedWidth is not cleared afterwards,
            // so every later request applies the same width again.
            if (savedWidth != 0){
                ViewGroup.LayoutParams layoutParams = findView.getLayoutParams();
                layoutParams.width = savedWidth;
                findView.setLayoutParams(layoutParams);
            }
        }
        super.request();
    }
}
