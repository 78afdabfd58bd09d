/*
 * Builds a vertical ad card with an app icon, a one-line title and a fixed-size action button, and
 * sends clicks from the card and its children to one AdWidgetClickListener. The constructors lay
 * out the three children once, and bindAdInfo later fills them from an AdItem2. A touch lifted on
 * the card is recorded so the card's own click handler can build AdRequestParams from it. Icon and
 * button clicks arrive with their own params and only get the source type stamped on them. The
 * icon is either read from the file cache right away or fetched through ImageLoader, with the
 * result posted back to the view.
 */
package com.vivo.mobilead.unified.base.view.appicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.ui.drawable.ShapeHelper;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ButtonClickView;
import com.vivo.mobilead.unified.base.view.clickable.NativeJumpClickViewN;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.SignatureUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

import app.crypto.text.StringDecoder;
import app.strings.codec.text.decode.TextDecoder;

public class AppIconCard extends LinearLayout implements S8View {
    private String stringKeyOne = StringDecoder.decode(new byte[]{}, 16);
    private String stringKeyTwo = StringDecoder.decode(new byte[]{}, 78);
    private String stringKeyThree = StringDecoder.decode(new byte[]{}, 74);

    private NativeJumpClickViewN icon;
    private TextView title;
    private ButtonClickView button;

    private boolean landscape = false;

    private AdWidgetClickListener clickListener;

    /**
     * Chaining to the two-argument constructor runs initViews before sourceType is assigned. This
     * still works because the click listeners read the field when a click happens, not when they
     * are created.
     */
    public AppIconCard(Context context, int sourceType) {
        this(context, null);
        this.sourceType = sourceType;
    }

    /**
     * Stays 0 for cards built through the AttributeSet constructors, since only the int
     * constructor sets it.
     */
    private int sourceType;

    /**
     * These hold view-local and screen pixel positions and change only on ACTION_UP. A click with
     * no touch, such as performClick, reports the last stored values, or 0 if no touch has
     * happened yet.
     */
    private float touchX = 0f, touchY = 0f, rawTouchX = 0f, rawTouchY = 0f;

    // Remember where the finger was lifted so the click event can report it
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            rawTouchX = event.getRawX();
            rawTouchY = event.getRawY();
        }
        // Passing the event on keeps the normal click detection working. onClick fires after
        // ACTION_UP is handled, so the coordinates are already stored when it runs.
        return super.onTouchEvent(event);
    }

    /**
     * Only one listener is kept, and each call replaces the last. Passing null stops all
     * forwarding, because every handler checks for null first.
     */
    public void setOnADWidgetItemClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    private void initViews(Context context){
        // A screen type of 1 counts as landscape. It decides the icon size and the button's top
        // margin.
        landscape = (ScreenUtils.getScreenType(context) == 1);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    // This default object is what gets forwarded if building the full params
                    // throws, so the listener never receives null from this path.
                    AdRequestParams adRequestParams = new AdRequestParams();
                    try {
                        // The float positions are cut to int, so a lift at 12.7 px is reported as
                        // 12.
                        adRequestParams = AdRequestParams.create((int)rawTouchX, (int)rawTouchY, (int)touchX, (int)touchY, false, AdRequestMode.CLICK)
                                .setSourceType(sourceType)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                    } catch (Throwable e) {

                    }

                    clickListener.onAdWidgetClick(view, adRequestParams);
                }
            }
        });

        icon = new NativeJumpClickViewN(context, ScreenUtils.dpToPx(context, 13f));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);

        // The icon is square, for example 58.3dp per side in landscape and 48.6dp otherwise, then
        // turned into pixels for this screen.
        int iconSize = landscape ? ScreenUtils.dpToPx(context, 58.3f) : ScreenUtils.dpToPx(context, 48.6f);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        icon.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdRequestParams adRequestParams) {
                if (clickListener != null){
                    adRequestParams.setSourceType(sourceType);
                    clickListener.onAdWidgetClick(view, adRequestParams);
                }
            }
        });

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        // A limit of five ems, one line and an ellipsis at the end keep long app names from
        // widening the card.
        title.setMaxEms(5);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 165)));

        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = ScreenUtils.dpToPx(context, 6f);

        button = new ButtonClickView(context);
        button.setBackground(ShapeHelper.createRoundedBackground(context, 12f, StringDecoder.decode(new byte[]{}, 112)));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        button.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 113)));
        button.setGravity(Gravity.CENTER);
        button.setIncludeFontPadding(false);

        // The button has a fixed 67 by 24 dp size, whatever its text.
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 67f), ScreenUtils.dpToPx(context, 24f));
        btnLp.topMargin = ScreenUtils.dpToPx(context, 6f);

        // The landscape layout puts 8dp above the button, and the other layout uses 6dp.
        if (landscape) {
            btnLp.topMargin = ScreenUtils.dpToPx(context, 8f);
        }else {
            btnLp.topMargin = ScreenUtils.dpToPx(context, 6f);
        }

        button.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdRequestParams adRequestParams) {
                // Button clicks that come with null params are dropped instead of being forwarded.
                if (clickListener != null && adRequestParams != null){
                    adRequestParams.setSourceType(sourceType);
                    clickListener.onAdWidgetClick(view, adRequestParams);
                }
            }
        });

        // The order of these adds sets the top-to-bottom order in the vertical layout: icon, then
        // title, then button.
        addView(icon, iconLp);
        addView(title, titleLp);
        addView(button, btnLp);
    }

    public AppIconCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppIconCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The orientation and gravity are set before initViews adds the children, so they are laid
        // out vertically and centered from the start.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        initViews(context);
    }

    public void bindAdInfo(AdItem2 item){
        // A null item leaves whatever was bound before unchanged.
        if (item == null) return;

        String iconUrl = AdHelper.getIconUrl(item);
        String titleStr = AdHelper.getTitle(item);
        String btnStr = AdHelper.getButtonText(getContext(), item);

        // Icons with this suffix are fetched through the loader; others come from the bitmap cache
        boolean hasSpecialSuffix = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(TextDecoder.decode(new byte[]{}, 1));
        // This path is synchronous. If the cache has no bitmap for the URL, a bundled fallback
        // image loaded through SignatureUtils is shown instead.
        if (!hasSpecialSuffix) {
            Bitmap cacheBit = FileCache.getInstance().getBitmap(iconUrl);
            if (cacheBit == null) {
                icon.setImageBitmap(SignatureUtils.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 14)));
            } else {
                icon.setImageBitmap(cacheBit);
            }
        } else {
            // Both callbacks post their work to this view, so the icon is only changed on the UI
            // thread, whatever thread the loader calls back on.
            ImageLoader.getInstance().load(iconUrl, new ImageLoadListener() {
                @Override
                public void onSuccess(final String url, final byte[] bytes, final File cacheFile) {
                    post(new SafeRunnable(){
                        @Override
                        public void safelyRun() {
                            icon.setImage(bytes, cacheFile);
                        }
                    });
                }

                @Override
                public void onFail(VivoAdError error) {
                    post(new SafeRunnable(){
                        @Override
                        public void safelyRun() {
                            icon.setImageBitmap(SignatureUtils.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 81)));
                        }
                    });
                }
            });

        }
        // The title and button text are set at once, so they can appear before the loaded icon
        // arrives.
        title.setText(titleStr);
        button.setText(btnStr);
    }
}
