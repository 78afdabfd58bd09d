/*
 * Abstract base for a transparent, title-less ad dialog whose view tree is built entirely in code.
 * The constructor stores the ad data and callbacks and then runs three steps. First, initViews
 * builds the root, the content column, an optional feedback tag column, the top close area, the
 * click-tracking anchor, the subclass content from initContent and the bottom close button. Next
 * the subclass's initAdLayout runs, and then loadAd puts an AdContentView inside the anchor.
 * Layout mode and orientation decide which of the two close controls is shown and how far the
 * feedback tags sit from the top, and setPositionListener arranges for the anchor's box to be
 * reported on show.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.content.AdContentView;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.listener.OnShowListenerProxy;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.FeedbackHelper;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.SignatureUtils;
import com.vivo.mobilead.util.ViewIdUtils;

import ad.view.helper.AdViewHelper;
import app.crypto.text.codec.impl.StringCipher;
import app.crypto.text.StringDecoder;

public abstract class AdDialog extends Dialog implements DialogInterface.OnShowListener{
    /**
     * Feedback tag top margins in dp, passed to setTopMargin: the small one goes with the bottom
     * close button, the large one with the top-right close area.
     */
    private float topMarginSmall = 20;
    private float topMarginLarge = 45;
    /**
     * 0, 1 or 2 depending on which feedback tag was tapped. showFeedbackDialog reads it, so it
     * must be set before that call.
     */
    public int feedbackType;
    public AdContentView contentView;
    public String posId;
    public AdConfig adConfig;
    public AdModel adModel;
    public AdInfo adInfo;
    public AdWidgetClickListener listener;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    private FrameLayout closeContainer;
    private Button closeButton;
    private Button closeIcon;
    private LinearLayout feedbackLayout;
    public AdParams dialogConfig;
    public PositionListener positionListener;
    /**
     * Clickable container in contentLayout; it reports clicks to listener, holds contentView, and
     * its bounds are what onShow reports.
     */
    public TouchTrackingClickView anchorView;
    /**
     * Shared by the bottom close button and the top-right close area, so both simply dismiss the
     * dialog.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
    public int adStyle;

    /**
     * Passed to the AdContentView.Builder only by loadAd calls made after the setter; the
     * constructor's own loadAd call sees null here.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    /**
     * Receives the anchor view's box as its top-left and bottom-right corners, in the coordinates
     * DisplayUtils.getLocation returns.
     */
    public interface PositionListener {
        void onPositionReady(DialogInterface dialog, int topLeftX, int topLeftY, int bottomRightX, int bottomRightY);
    }

    public AdDialog(Context context, AdModel adItem, AdInfo adInfo, AdConfig adConfig,
        String posId, AdWidgetClickListener listener, AdParams config,
        int adStyle) {
        // Uses the Theme_Dialog style. The following steps make the window background transparent
        // and request no title bar, which must be requested before content is added.
        super(context, android.R.style.Theme_Dialog);
        this.adStyle = adStyle;
        dialogConfig = config;
        adModel = adItem;
        this.posId = posId;
        this.adInfo = adInfo;
        this.adConfig = adConfig;
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters: initViews creates anchorView and the close controls, and loadAd adds the
        // ad view into anchorView. initAdLayout and initContent are subclass overrides called from
        // this constructor, so they run before the subclass's own field initializers.
        initViews();
        initAdLayout();
        loadAd(adItem, context);
    }

    /**
     * Static hop used by the tag click listeners; it opens the feedback dialog with the
     * feedbackType just set.
     */
    public static void onFeedbackChosen(AdDialog dialog) {
        dialog.showFeedbackDialog();
    }

    /**
     * Empty hook for subclasses, called with true when the feedback dialog shows and false when it
     * is dismissed.
     */
    public void onFeedbackVisibilityChanged(boolean visible) {
    }
    public void onFeedbackVisible(boolean visible) {
    }
    // Side tags; each opens the feedback dialog with its own feedback type.
    private View buildFeedbackLayout() {
        // The top margin is 20dp, or 10dp when ScreenUtils reports orientation 2 (the value of
        // Configuration.ORIENTATION_LANDSCAPE). setTopMargin later replaces it.
        int topMargin = ScreenUtils.dpToPx(getContext(), 20.0f);
        if (2 == ScreenUtils.getOrientation(getContext())) {
            topMargin = ScreenUtils.dpToPx(getContext(), 10.0f);
        }

        feedbackLayout = new LinearLayout(getContext());
        feedbackLayout.setOrientation(LinearLayout.VERTICAL);
        // A 16dp-wide column, so each tag's text wraps within that width.
        RelativeLayout.LayoutParams linearLayoutRelParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(getContext(), 16.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutRelParams.topMargin = topMargin;
        feedbackLayout.setLayoutParams(linearLayoutRelParams);
        feedbackLayout.setId(ViewIdUtils.generateViewId());
        float bottomRadius = ScreenUtils.dpToPx(getContext(), 3f);
        float topRadius = ScreenUtils.dpToPx(getContext(), 3f);
        // GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the left corners are rounded by 3dp; the right edge stays square.
        float[] cornerRadiusRadii = {
                topRadius, topRadius,
                0.0f, 0.0f,
                0.0f, 0.0f,
                bottomRadius, bottomRadius
        };
        int padding = ScreenUtils.dpToPx(getContext(), 3.0f);
        TextView feedback1 = new TextView(getContext());
        feedback1.setText(StringCipher.decode(new byte[]{}, 213));
        feedback1.setId(ViewIdUtils.generateViewId());
        feedback1.setTextColor(ColorUtil.parseColor(StringCipher.decode(new byte[]{}, 107)));
        feedback1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        feedback1.setPadding(padding, padding, padding, padding);
        feedback1.setBackground(createRoundedBackground(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 214)), cornerRadiusRadii));
        LinearLayout.LayoutParams linLayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView feedback2 = new TextView(getContext());
        feedback2.setText(StringCipher.decode(new byte[]{}, 124));
        feedback2.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 161)));
        feedback2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        feedback2.setPadding(padding, padding, padding, padding);
        feedback2.setBackground(createRoundedBackground(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 247)), cornerRadiusRadii));
        LinearLayout.LayoutParams linLayParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tags after the first are spaced 4dp apart.
        linLayParams2.topMargin = ScreenUtils.dpToPx(getContext(), 4.0f);

        TextView feedback3 = new TextView(getContext());
        feedback3.setText(StringDecoder.decode(new byte[]{}, 213));
        feedback3.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 132)));
        feedback3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        feedback3.setPadding(padding, padding, padding, padding);
        feedback3.setBackground(createRoundedBackground(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 191)), cornerRadiusRadii));
        LinearLayout.LayoutParams linLayParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLayParams3.topMargin = ScreenUtils.dpToPx(getContext(), 4.0f);
        feedbackLayout.addView(feedback1, linLayParams);
        feedbackLayout.addView(feedback2, linLayParams2);
        feedbackLayout.addView(feedback3, linLayParams3);
        // Added to rootLayout so initViews can place contentLayout to its right by id.
        rootLayout.addView(feedbackLayout);

        // Each tag maps to a feedback type: first tag 0, second 1, third 2. Every click reports a
        // feedback click for this ad and position id before opening the dialog.
        feedback2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 1;
                ReportUtils.reportFeedbackClick(adModel, posId);
                AdDialog.onFeedbackChosen(AdDialog.this);
            }
        });
        feedback1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 0;
                ReportUtils.reportFeedbackClick(adModel, posId);
                AdDialog.onFeedbackChosen(AdDialog.this);
            }
        });
        feedback3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 2;
                ReportUtils.reportFeedbackClick(adModel, posId);
                AdDialog.onFeedbackChosen(AdDialog.this);
            }
        });
        return feedbackLayout;
    }

    private void initViews()  {
        rootLayout = new RelativeLayout(getContext());

        // The content column is a fixed 266.67dp wide, and its height follows its children.
        int feedbackWidth = ScreenUtils.dpToPx(getContext(), 266.67f);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(feedbackWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The column sits to the right of the tag column only when feedback is enabled for this
        // ad.
        if (FeedbackHelper.shouldShowFeedback(this.adModel)) {
            View feedbackLayout = buildFeedbackLayout();
            rootParams.addRule(RelativeLayout.ALIGN_LEFT);
            rootParams.addRule(RelativeLayout.ALIGN_TOP);
            rootParams.addRule(RelativeLayout.RIGHT_OF, feedbackLayout.getId());
        }
        rootLayout.addView(contentLayout, rootParams);

        // Children stack top to bottom in call order: close area, anchor, whatever initContent
        // adds, then the bottom close button.
        initCloseContainer();
        anchorView = new TouchTrackingClickView(getContext());
        anchorView.setOnADWidgetClickListener(listener);
        contentLayout.addView(anchorView);
        initContent();
        initCloseButton();
    }

    private void showFeedbackDialog() {
        // A new FeedbackDialog is made on each tap; its show and dismiss are forwarded to
        // onFeedbackVisibilityChanged.
        FeedbackDialog feedbackDialog = new FeedbackDialog(getContext(), adModel, posId);
        feedbackDialog.setVisibilityListener(new FeedbackDialog.VisibilityListener() {
            @Override
            public void dismiss() {
                onFeedbackVisibilityChanged(false);
            }

            @Override
            public void onShow() {
                onFeedbackVisibilityChanged(true);
            }
        });
        feedbackDialog.show(feedbackType);
    }

    public abstract void initAdLayout();
    public abstract void initContent();
    /**
     * Bottom close button, 33dp square with 27dp above it. It starts visible until
     * updateCloseLayout chooses between it and the top-right close area.
     */
    public void initCloseButton() {
        closeButton = new Button(getContext());
        closeButton.setBackgroundDrawable(SignatureUtils.loadDrawable(getContext(),StringCipher.decode(new byte[]{}, 70)));
        int closeMargin = ScreenUtils.dpToPx(getContext(), 33.0f);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(closeMargin, closeMargin);
        btnParams.topMargin = ScreenUtils.dpToPx(getContext(), 27.0f);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeButton.setLayoutParams(btnParams);
        contentLayout.addView(closeButton);

        AdViewHelper.bindAdButton(closeButton, this);

        closeButton.setOnClickListener(dismissClickListener);
    }

    /**
     * Top-right close area: a 25dp touch target holding a 15.33dp non-clickable icon, so taps
     * reach the container's listener.
     */
    public void initCloseContainer()  {
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(getContext(), 15.33f), ScreenUtils.dpToPx(getContext(), 15.33f));
        closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        closeIcon = new Button(getContext());
        closeIcon.setClickable(false);
        closeIcon.setBackgroundDrawable(SignatureUtils.loadDrawable(getContext(),StringCipher.decode(new byte[]{}, 125)));
        closeIcon.setLayoutParams(closeParams);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(getContext(), 25.0f), ScreenUtils.dpToPx(getContext(), 25.0f));
        containerParams.gravity = Gravity.RIGHT;
        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(containerParams);
        closeContainer.addView(closeIcon);

        contentLayout.addView(closeContainer);

        closeContainer.setOnClickListener(dismissClickListener);
    }

    /**
     * Picks one of the two close controls. In mode 0, portrait shows the bottom button 27dp below
     * the content with a 20dp tag margin; other orientations show the top-right area with a 45dp
     * tag margin. Mode 1 always uses the bottom button, 27dp down in portrait and 13dp otherwise,
     * with a 20dp tag margin. Any other mode changes nothing.
     */
    public void updateCloseLayout() {
        int closeMargin = ScreenUtils.dpToPx(getContext(), 33.0f);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(closeMargin, closeMargin);
        int orientation = ScreenUtils.getOrientation(getContext());
        int i = this.layoutMode;
        if (i != 0) {
            if (i == 1) {
                this.closeButton.setVisibility(View.VISIBLE);
                this.closeContainer.setVisibility(View.GONE);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    btnParams.topMargin = ScreenUtils.dpToPx(getContext(), 27.0f);
                } else {
                    btnParams.topMargin = ScreenUtils.dpToPx(getContext(), 13.0f);
                }
                btnParams.gravity = Gravity.CENTER_HORIZONTAL;
                this.closeButton.setLayoutParams(btnParams);
                setTopMargin(topMarginSmall);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            btnParams.topMargin = ScreenUtils.dpToPx(getContext(), 27.0f);
            btnParams.gravity = Gravity.CENTER_HORIZONTAL;
            closeButton.setLayoutParams(btnParams);
            closeButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);
            setTopMargin(topMarginSmall);
        } else {
            closeContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            setTopMargin(topMarginLarge);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Reports only when a position listener is set and both arrays hold two values. Each
        // corner is location plus size: at (40, 120) with size 300 by 200, the listener gets (40,
        // 120, 340, 320).
        if (positionListener != null && anchorView != null) {
            int[] location = DisplayUtils.getLocation(anchorView);
            int[] size = DisplayUtils.getSize(anchorView);
            if (location != null && location.length > 1 && size != null
                    && size.length > 1) {
                positionListener.onPositionReady(dialog, location[0], location[1],
                        location[0] + size[0], location[1] + size[1]);
            }
        }
    }

    /**
     * Creates the AdContentView on the first call and adds it to anchorView, aligned right. Later
     * calls update the existing view from a fresh builder instead of adding another.
     */
    public void loadAd(AdModel adItem, Context context) {
        AdContentView.Builder builder = new AdContentView.Builder(context, adItem, posId);
        builder.setOnShowListener(showListener);
        builder.setOnDismissListener(dismissListener);
        if (contentView == null) {
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentView = builder.build();
            contentView.setId(ViewIdUtils.generateViewId());
            anchorView.addView(contentView, rootParams);
        } else {
            contentView.update(builder);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * 0 by default; changed only through setLayoutMode, which reapplies the close layout at once.
     */
    private int layoutMode = 0;
    public TextView titleView ;
    public TextView headlineView ;
    public TextView bodyView ;
    public TextView sourceView ;
    public TextView ctaView ;
    public TextView extraView;
    public TextView footerView ;
    public TextView hintView;
    public TextView notesView;
    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
        updateCloseLayout();
    }

    public void setPositionListener(PositionListener position) {
        this.positionListener = position;
        // Registers an OnShowListenerProxy built from this dialog as the show listener, replacing
        // any earlier one.
        this.setOnShowListener(new OnShowListenerProxy<>(this));
    }

    /**
     * Solid fill with per-corner radii in GradientDrawable's eight-value order.
     */
    public Drawable createRoundedBackground(int color, float[] cornerRadiusRadii) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(cornerRadiusRadii);
        return background;
    }

    /**
     * Takes dp and converts to pixels. Does nothing unless feedback is enabled for this ad and the
     * tag column has been built.
     */
    public void setTopMargin(float marginDp) {
        if (FeedbackHelper.shouldShowFeedback(this.adModel)) {
            if (feedbackLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedbackLayout.getLayoutParams();
                params.topMargin = ScreenUtils.dpToPx(getContext(), marginDp);
                feedbackLayout.setLayoutParams(params);
            }
        }
    }
}
