/*
 * Builds a full-screen, transparent, undimmed dialog from a layout found by name at runtime. It
 * inflates that layout, finds the content container, header image, left, right and close buttons
 * and two bars, then sizes them for landscape or portrait from the display size. A stored
 * orientation value decides which bar sits below the other. Callers attach handlers through the
 * setters after construction; the buttons' own listeners read those fields at click time, and the
 * close button also dismisses the dialog.
 */
package app.device.info;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ad.log.Logger;
import app.ad.log.SpHelper;
import app.ad.util.DensityUtils;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class MessageDialog extends Dialog {

    public ImageView contentImage;
    public ImageView closeButton;
    public LinearLayout contentContainer;
    public View leftButton;
    public View rightButton;
    /**
     * Handlers set by callers. The listeners installed in initViews read these fields on each
     * click, so a later replacement takes effect without rewiring the views.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;
    public View.OnClickListener closeListener = null;
    public LinearLayout bottomBar;
    public LinearLayout sideBar;
    /**
     * Resource ids of the two bars, kept so the layout rules can place one bar below the other.
     */
    public int bottomBarId;
    public int sideBarId;
    /**
     * Stored value read in initViews: 0 puts sideBar below bottomBar, 1 puts bottomBar below
     * sideBar, and any other value keeps the positions from the layout file.
     */
    public int orientation;

    /**
     * All views are built here, so the fields are ready once the constructor returns, unless the
     * layout was not found.
     */
    public MessageDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Hides the left button for a null handler and shows it otherwise. Needs initViews to have
     * inflated the layout, because leftButton stays null when it returned early.
     */
    public void setLeftListener(View.OnClickListener leftListener) {
        leftButton.setVisibility(leftListener == null ? View.GONE : View.VISIBLE);
        this.leftListener = leftListener;
    }

    /**
     * Same show-or-hide rule as setLeftListener, applied to the right button.
     */
    public void setRightListener(View.OnClickListener rightListener) {
        rightButton.setVisibility(rightListener == null ? View.GONE : View.VISIBLE);
        this.rightListener = rightListener;
    }

    /**
     * The close button stays visible either way; with a null handler a click only dismisses.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Every view is resolved by a resource name and type decoded at runtime. A name missing from
     * the package yields id 0, and findViewById then returns null for that view.
     */
    public void initViews(Context context) {
        int layoutId = context.getResources().getIdentifier(Base64CipherKt.decryptBase64(new byte[]{}, 117), Base64CipherKt.decryptBase64(new byte[]{}, 247), context.getPackageName());
        // Read before the layout check with 0 as default, so orientation is set even when no
        // layout is found.
        orientation = SpHelper.getInt(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 243), 0);
        // With no layout nothing is inflated, every view field stays null and no content view is
        // set.
        if (layoutId == 0) {
            return;
        }
        // Inflated with a null parent, so the root's XML layout params are not applied;
        // setContentView later gives the root MATCH_PARENT.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
        int containerId = context.getResources().getIdentifier(Base64CipherKt.decryptBase64(new byte[]{}, 85), Base64CipherKt.decryptBase64(new byte[]{}, 118), context.getPackageName());
        int imageId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 184), Base64CipherKt.decryptBase64(new byte[]{}, 154), context.getPackageName());
        contentContainer = layout.findViewById(containerId);
        contentImage = layout.findViewById(imageId);
        leftButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 222), context.getPackageName()));
        rightButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 232), Base64CipherKt.decryptBase64(new byte[]{}, 77), context.getPackageName()));
        closeButton = layout.findViewById(context.getResources().getIdentifier(Base64CipherKt.decryptBase64(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 170), context.getPackageName()));
        // The bar ids are looked up through getContext(), the dialog's own context, while the
        // other lookups use the constructor argument.
        bottomBarId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 32), getContext().getPackageName());
        sideBarId = getContext().getResources().getIdentifier(Base64CipherKt.decryptBase64(new byte[]{}, 47), Base64CipherKt.decryptBase64(new byte[]{}, 156), getContext().getPackageName());
        bottomBar = layout.findViewById(bottomBarId);
        sideBar = layout.findViewById(sideBarId);
        // Either bar gets full width, wrap-content height and a 20 dp gap below the other one.
        if (orientation == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, bottomBarId);
            layoutParams.topMargin = DensityUtils.dpToPx(context, 20.0F);
            sideBar.setLayoutParams(layoutParams);
        } else if (orientation == 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, sideBarId);
            layoutParams.topMargin = DensityUtils.dpToPx(context, 20.0F);
            bottomBar.setLayoutParams(layoutParams);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the clicked view from transparent to opaque over 300 ms. The caller's
                // handler runs before dismiss, so it still sees the dialog showing.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                MessageDialog.this.dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
        // Display size in pixels picks landscape or portrait sizing; the dialog height target is
        // 340 dp and the strip above the container is 60 dp.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int realWidth = dm.widthPixels;
        int realHeight = dm.heightPixels;
        int closeButtonHeight = DensityUtils.dpToPx(context, 60.0F);
        int realDialogHeight = DensityUtils.dpToPx(context, 340.0F);
        // Joins decoded labels with the dialog height, screen width and screen height into one log
        // line.
        String dimensionInfo = StringDecoder.decode(new byte[]{}, 205) +
                realDialogHeight + Base64CipherKt.decryptBase64(new byte[]{}, 159) +
                realWidth + Base64CipherKt.decryptBase64(new byte[]{}, 113) + realHeight;
        Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 180), dimensionInfo);
        // landscape sizes the container from the capped dialog height, portrait stretches it across the width
        if (realWidth > realHeight) {
            // Caps the dialog height at the screen height. Example: a 680 px target on a 600 px
            // tall screen, a 120 px strip and 10 dp as 20 px give rh 600 and a centred container
            // 480 px wide and 460 px tall, with a -120 px bottom margin.
            int rh = (realDialogHeight > realHeight ? realHeight : realDialogHeight);
            int sideLayoutHeight = rh - closeButtonHeight;
            int sideLayoutWidth = sideLayoutHeight - DensityUtils.dpToPx(context, 10.0F);
            RelativeLayout.LayoutParams sideLayoutParams = new RelativeLayout.LayoutParams(sideLayoutHeight, sideLayoutWidth);
            sideLayoutParams.bottomMargin = -1 * closeButtonHeight;
            sideLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.setLayoutParams(sideLayoutParams);

            String rhText = Base64CipherKt.decryptBase64(new byte[]{}, 141) + rh;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 85), rhText);
            String bottomMarginText = StringDecoder.decode(new byte[]{}, 188) + closeButtonHeight;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 109), bottomMarginText);
            //顶部适应最大
            int alo = DensityUtils.dpToPx(context, 70.0F);
            // The header image is rh minus 140 dp wide and as tall as the strip; with rh 600 px
            // and 70 dp as 140 px that is 320 px. The negative bottom margin pulls it 34 dp down
            // over the container's top edge.
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(rh - alo * 2, closeButtonHeight);
            imageLayoutParams.bottomMargin = DensityUtils.dpToPx(context, -34.0F);
            imageLayoutParams.topMargin = DensityUtils.dpToPx(context, 10.0F);
            imageLayoutParams.addRule(RelativeLayout.ABOVE, containerId);
            imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentImage.setLayoutParams(imageLayoutParams);

            int size = DensityUtils.dpToPx(context, 40.0F);
            // A 40 dp square close button, placed right of the header image with a 10 dp side gap
            // and an 18 dp top margin.
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(size, size);
            closeLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageId);
            closeLayoutParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
            closeLayoutParams.topMargin = DensityUtils.dpToPx(context, 18.0F);
            closeButton.setLayoutParams(closeLayoutParams);
        } else {
            // Portrait: the container spans the width less 30 dp on each side at the full 340 dp
            // height. The header image spans the width less 70 dp on each side and overlaps the
            // container top by 22 dp. The close button keeps its layout-file position.
            int margien = DensityUtils.dpToPx(context, 30.0F);
            RelativeLayout.LayoutParams sideLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realDialogHeight);
            sideLayoutParams.rightMargin = margien;
            sideLayoutParams.leftMargin = margien;
            sideLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.setLayoutParams(sideLayoutParams);

            //顶部适应最大
            int alo = DensityUtils.dpToPx(context, 70.0F);
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, closeButtonHeight);
            imageLayoutParams.rightMargin = alo;
            imageLayoutParams.leftMargin = alo;
            imageLayoutParams.bottomMargin = DensityUtils.dpToPx(context, -22.0F);
            imageLayoutParams.addRule(RelativeLayout.ABOVE, containerId);
            imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentImage.setLayoutParams(imageLayoutParams);
        }

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            // A transparent background, zero padding and no dim let the window fill the screen
            // with only the inflated layout drawn over the activity.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f);
        }
    }
}
