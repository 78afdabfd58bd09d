/*
 * Builds small virtual-view templates through AdContainer and drives the code that fills them,
 * writing each JSON node with RewardVideoViewTest.node. AdViewController binds an AdItem2's app
 * info into named views and plays the end-card video. AdTextView picks its label from the item,
 * AdImageView switches between two bitmaps, and VafLayoutUtils answers size, action and unit
 * questions. Views are named and then looked up with the same decoded strings, so
 * findViewBaseByName finds what the template declared. setUp gives every test a fresh Activity
 * that has been set up, plus the app context the views read.
 */
package com.vivo.mobilead;

import static com.vivo.mobilead.RewardVideoViewTest.node;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.base.vaf.VafLayoutUtils;
import com.vivo.mobilead.unified.base.view.AdImageView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.view.reward.web.WebListener;
import com.vivo.mobilead.unified.base.view.web.AdViewController;
import com.vivo.mobilead.unified.base.virtualview.widget.RatingView;
import com.vivo.mobilead.unified.base.virtualview.widget.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/** The reward page's template parts: the view controller, the ad text and image widgets, the layout utils. */
@RunWith(RobolectricTestRunner.class)
public class AdTemplateViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppContextManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ViewBase build(JSONObject template) {
        // AdContainer inflates the template into a native view, and the test then works on the
        // root virtual view reached through IContainer.
        return ((IContainer) new AdContainer(activity, template).getView()).getVirtualView();
    }

    @Test
    public void controllerBindsRatingAndSourceAndDrivesTheVideoView() throws Exception {
        String video = "http://127.0.0.1/end-card.mp4";
        // Robolectric's ShadowMediaPlayer plays only data sources it has media info for; this
        // registers the video URL with a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The root holds four named children: a rating, a text, a frame and the video view with
        // its src attribute.
        ViewBase root = build(node("FrameLayout", "root").put("children", new JSONArray()
                .put(node("RatingView", StringDecoder.decode(new byte[]{}, 131)))
                .put(node("NText", StringDecoder.decode(new byte[]{}, 249)))
                .put(node("FrameLayout", StringDecoder.decode(new byte[]{}, 97)))
                .put(node("VideoView", Base64CipherKt.decryptBase64(new byte[]{}, 67), "src", video))));
        // Score 3.2 and source "Store" are the values the rating and the text are checked against
        // below.
        AdItem2 item = new AdItem2(new JSONObject("{\"appInfo\":{\"packageName\":\"p\",\"score\":3.2,\"source\":\"Store\"}}"));
        AdViewController controller = new AdViewController(activity);
        controller.bindViews(null, root);
        controller.setAdData(item, "src", null, 0, 0);
        // bindAdData writes the item set just before into the views that bindViews collected from
        // the root.
        controller.bindAdData(activity);
        // A score of 3.2 shows as a rating of 4.0, so the view does not show the raw score; the
        // tolerance only covers float error.
        assertEquals(4.0f, ((RatingView) root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 131))).getRating(), 0.01f);
        // The text is the source "Store" followed by a decoded suffix.
        assertEquals("Store" + Base64CipherKt.decryptBase64(new byte[]{}, 4),
                ((NativeText) root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 249))).getText().toString());

        final List<String> page = new ArrayList<>();
        // The listener records which page callbacks fire; play and pause together must produce
        // onPageShown alone.
        controller.setVideoListener(new WebListener() {
            public void onPageError(String content) { page.add("error"); }
            public void onPageShown() { page.add("shown"); }
            public void onPageClick(int x, boolean touched, AdRequestMode mode) { page.add("click"); }
            public void onPageClosed() { page.add("closed"); }
        });
        controller.showVideoView();
        // Idling the main looper runs the work that showVideoView left queued there, so playback
        // has started by the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView videoView = (VideoView) root.findViewBaseByName(Base64CipherKt.decryptBase64(new byte[]{}, 67));
        assertTrue(videoView.isPlaying());
        // Once the video shows, the frame from decode(…, 97) has visibility 1.
        assertEquals(1, root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 97)).getVisibility());
        controller.pauseVideo();
        assertFalse(videoView.isPlaying());
        assertEquals("[shown]", page.toString());
    }

    @Test
    public void adTextPicksItsLabelByActionType() throws Exception {
        // After type and name, node takes name-value pairs: four decoded attribute names, each
        // paired with the label one case below expects.
        ViewBase view = build(node("AdTextView", "cta", StringDecoder.decode(new byte[]{}, 81), "Download",
                Base64CipherKt.decode(new byte[]{}, 177), "Open", StringDecoder.decode(new byte[]{}, 169), "Read",
                StringDecoder.decode(new byte[]{}, 156), "Link"));
        AdTextView cta = (AdTextView) view;
        // Each case pairs an item with the label it must give: an app that is not installed, the
        // test's own installed package, an explicit actionText, no app info, and a deep link.
        String[][] cases = {
                {"{\"appInfo\":{\"packageName\":\"com.example.absent\"}}", "Download"},
                {"{\"appInfo\":{\"packageName\":\"" + activity.getPackageName() + "\"}}", "Open"},
                {"{\"adInfo\":{\"actionText\":\"Visit\"}}", "Visit"},
                {"{}", "Read"},
                {"{\"deepLink\":\"app://ad\"}", "Link"}};
        for (String[] c : cases) {
            // The same view is rebound for every case, so each assert also shows that bindAd
            // replaces the previous label.
            cta.bindAd(new AdItem2(new JSONObject(c[0])));
            assertEquals(c[1], AdTextView.getNativeText(cta).getText().toString());
        }
    }

    @Test
    public void adImageTogglesItsTwoFrames() {
        // The image widget is built directly from a VafContext and a ViewCache, without a
        // template.
        AdImageView image = new AdImageView(new VafContext(activity), new ViewCache());
        Bitmap first = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // applyFirstFrame and applySecondFrame show index 0 and 1 of this array; assertSame checks
        // that the very Bitmap objects are displayed.
        image.setBitmaps(new Bitmap[]{first, second});
        image.applyFirstFrame();
        assertSame(first, ((BitmapDrawable) ((ImageView) image.getNativeView()).getDrawable()).getBitmap());
        image.applySecondFrame();
        assertSame(second, ((BitmapDrawable) ((ImageView) image.getNativeView()).getDrawable()).getBitmap());
    }

    @Test
    public void layoutUtilsGiveDefaultSizesActionsAndRpSizes() throws Exception {
        assertArrayEquals(new int[]{131, 292}, VafLayoutUtils.getDefaultSize(7));
        assertArrayEquals(new int[]{240, 210}, VafLayoutUtils.getDefaultSize(99));
        // actionParam holds a JSON string; getActionParam parses it and returns the value under
        // the decoded key, "open".
        ViewBase view = build(node("NText", "t", "actionParam",
                new JSONObject().put(Base64CipherKt.decryptBase64(new byte[]{}, 142), "open").toString()));
        assertEquals("open", VafLayoutUtils.getActionParam(view));
        VafContext context = new VafContext(activity);
        // 750 units map to the full screen width, so one unit is the width divided by 750 in
        // pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, VafLayoutUtils.toPx(context, 750));
        // With a null context, 12.5 comes back as 12: the value is not scaled, and its fraction is
        // dropped rather than rounded up.
        assertEquals(12, VafLayoutUtils.toPx(null, 12.5));
        // A four-value comma string still yields null here.
        assertNull(VafLayoutUtils.parseMargin(context, "1,2,3,4"));
    }
}
