/*
 * Builds a banner ad view whose pieces are placed from a JSON config rather than from a layout
 * resource. loadAd creates a container holding an image frame, a background view and a title view,
 * gives them resource ids, and stores a ViewBinder builder for those ids in callbacks. isReady
 * must run after loadAd because it uses those fields: it reads the config, sizes and positions the
 * three pieces and this view, then attaches the button row inside the image frame and records the
 * pieces in childViews. drawBitmap and addChildView both fill the image frame, so they also depend
 * on loadAd having run.
 */
package ad.nativeview.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.hlzj.vivo.R;

import ads.banner.view.BannerAdView;
import app.ads.core.view.ViewBinder;
import app.ads.core.view.AdSlot;
import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonStyledAdView extends BannerAdView {
    public FrameLayout container;
    public FrameLayout imageContainer;
    /**
     * Created in loadAd but not added to the container there; isReady places it inside
     * imageContainer at the bottom-right.
     */
    public LinearLayout buttonRow;
    public View background;
    public TextView titleView;


    public JsonStyledAdView(@NonNull Context context, AdSlot slot) {
        super(context,slot);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 144),StringDecoder.decode(new byte[]{}, 124)+slot);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // Each call adds another ImageView that fills imageContainer and is centered in it.
        // Earlier images are not removed, so with repeated calls the newest image is drawn on top.
        ImageView image = new ImageView(this.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setId(R.id.l1p);
        image.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(image,layoutParams);
    }

    @Override
    public void loadAd() {
        imageContainer = new FrameLayout(this.getContext());
        background = new View(getContext());
        titleView = new TextView(getContext());
        container = new FrameLayout(getContext());
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // The FrameLayout draws children in the order they were added, so the title draws over the
        // background and the background draws over the image frame.
        container.addView(imageContainer);
        container.addView(background);
        container.addView(titleView);
        FrameLayout.LayoutParams wc = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The container only wraps its content; isReady sets the real sizes of this view and of
        // each child.
        addView(container, wc);
        imageContainer.setId(R.id.ox);
        background.setId(R.id.uad);
        titleView.setId(R.id.syj);
        // Both views stay transparent unless the config supplies colors in isReady.
        background.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        buttonRow.setId(R.id.ut4);

        // The title, container and button-row ids passed here are the ones just set on titleView,
        // imageContainer and buttonRow.
        final ViewBinder.Builder builder = new ViewBinder.Builder(container);
        builder.bindTitle(R.id.syj);
        builder.bindContainer(R.id.ox);
        builder.bindButtonRow(R.id.ut4);
        this.callbacks = builder;
    }

    @Override
    public boolean isReady() {
        try {
            // The config is read again on each call. If it is not valid JSON, the JSONObject
            // constructor throws JSONException. The catch then skips all sizing, but the button
            // row is still attached below.
            String configStr = AdConfig.loadConfigJson(StringDecoder.decode(new byte[]{}, 78));
            JSONObject jsonObject = new JSONObject(configStr);
            Logger.logDebug(Base64CipherKt.decrypt(new byte[]{}, 76),StringDecoder.decode(new byte[]{}, 95)+configStr);
            JSONObject ads = jsonObject.optJSONObject(Base64CipherKt.decrypt(new byte[]{}, 49));
            JSONArray layout = jsonObject.optJSONArray(Base64CipherKt.decrypt(new byte[]{}, 253));
            // Sizing happens only when the layout array has at least one entry and the ads object
            // is present. Otherwise every piece keeps its default layout params from loadAd.
            if (layout != null && layout.length() > 0){
                if (ads != null){
                    JSONObject viewInfo = layout.optJSONObject(0);
                    JSONObject titleBgInfo = null;
                    // A second layout entry, if present, describes the title area. Its color is
                    // applied only when it is non-empty and contains the string checked here.
                    if (layout.length() > 1){
                        titleBgInfo = layout.optJSONObject(1);
                        if (titleBgInfo != null){
                            String titleColor = titleBgInfo.optString(StringDecoder.decode(new byte[]{}, 82));
                            if (!TextUtils.isEmpty(titleColor) && titleColor.contains(StringDecoder.decode(new byte[]{}, 190)))
                                titleView.setBackgroundColor(Color.parseColor(titleColor));
                        }
                    }
                    String bgColor = viewInfo.optString(Base64CipherKt.decrypt(new byte[]{}, 135));
                    if (!TextUtils.isEmpty(bgColor) && bgColor.contains(Base64CipherKt.decrypt(new byte[]{}, 12)))
                        background.setBackgroundColor(Color.parseColor(bgColor));

                    // optInt returns 0 for a missing key, so an absent value puts that edge at the
                    // origin or gives the area zero size.
                    int left = viewInfo.optInt(StringDecoder.decode(new byte[]{}, 144));
                    int top = viewInfo.optInt(StringDecoder.decode(new byte[]{}, 16));
                    int width = viewInfo.optInt(Base64CipherKt.decrypt(new byte[]{}, 22));
                    int height = viewInfo.optInt(StringDecoder.decode(new byte[]{}, 10));

                    int right = left+width;
                    int bottom = top+height;

                    int titleLeft,titleTop,titleRight,titleBottom,titleWidth,titleHeight;

                    // Without a title entry, the title takes exactly the background's rectangle.
                    if (titleBgInfo != null){
                        titleLeft = titleBgInfo.optInt(StringDecoder.decode(new byte[]{}, 90));
                        titleTop = titleBgInfo.optInt(StringDecoder.decode(new byte[]{}, 69));
                        titleWidth = titleBgInfo.optInt(StringDecoder.decode(new byte[]{}, 211));
                        titleHeight = titleBgInfo.optInt(StringDecoder.decode(new byte[]{}, 55));
                        titleRight = titleLeft+titleWidth;
                        titleBottom = titleTop+titleHeight;
                    }else {
                        titleLeft = left;
                        titleTop = top;
                        titleWidth = width;
                        titleHeight = height;
                        titleRight = right;
                        titleBottom = bottom;
                    }

                    // The ads object gives the rectangle that imageContainer will occupy.
                    int ac_left = ads.optInt(StringDecoder.decode(new byte[]{}, 243));
                    int ac_top = ads.optInt(StringDecoder.decode(new byte[]{}, 29));
                    int ac_width = ads.optInt(StringDecoder.decode(new byte[]{}, 55));
                    int ac_height = ads.optInt(Base64CipherKt.decrypt(new byte[]{}, 168));
                    int ac_right = ac_left+ac_width;
                    int ac_bottom = ac_top+ac_height;

                    // Bounding box of the background, title and action areas
                    int minLeft = Math.min(Math.min(left,titleLeft),ac_left);
                    int maxRight = Math.max(Math.max(right,titleRight),ac_right);
                    int minTop = Math.min(Math.min(top,titleTop),ac_top);
                    int maxBottom = Math.max(Math.max(bottom,titleBottom),ac_bottom);
                    // Example: a background at (10,20) sized 100x50, no title entry, and an action
                    // area at (80,60) sized 40x30 give minLeft 10, maxRight 120, minTop 20 and
                    // maxBottom 90. This view therefore becomes 110x70 with margins 10 and 20.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxRight-minLeft, maxBottom-minTop);
                    layoutParams.topMargin = minTop;
                    layoutParams.leftMargin = minLeft;
                    JsonStyledAdView.this.setLayoutParams(layoutParams);

                    // Each child is offset from the box's top-left corner. In the example above
                    // the background gets margins 0,0 and imageContainer gets left 70 and top 40.
                    FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(width, height);
                    backParams.topMargin = top - minTop;
                    backParams.leftMargin = left - minLeft;
                    background.setLayoutParams(backParams);
                    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                    titleParams.topMargin = titleTop - minTop;
                    titleParams.leftMargin = titleLeft - minLeft;
                    titleView.setLayoutParams(titleParams);
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ac_width, ac_height);
                    imageParams.topMargin = ac_top - minTop;
                    imageParams.leftMargin = ac_left - minLeft;
                    imageContainer.setLayoutParams(imageParams);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not sizing happened, so buttonRow always ends up in imageContainer.
        // Because a view that already has a parent cannot be added again, isReady should run only
        // once per loadAd.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        imageContainer.addView(buttonRow,params);
        this.addAdContent(buttonRow);
        childViews.add(background);
        childViews.add(imageContainer);
        childViews.add(titleView);
        // Returns true on every path that completes, including after a JSONException.
        return true;
    }

    @Override
    public String getAdUnitId() {
        return StringDecoder.decode(new byte[]{}, 97);
    }


    @Override
    public void addChildView(View view) {
        // Unlike drawBitmap, this sets no id on the view. The view fills imageContainer and draws
        // above the children added before it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(view,layoutParams);
    }
}
