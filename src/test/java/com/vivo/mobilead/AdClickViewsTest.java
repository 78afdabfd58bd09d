/*
 * Places each ad view in the content layout of a real Robolectric activity and drives it with
 * touch events or ad data. tap() fixes the view's bounds, sends a down and an up at one screen
 * point, runs the main looper and takes the single recorded click, checking its raw and view-local
 * coordinates. Clickable views are wired to the shared listener by reflection, the app icon card
 * and the player read their images from FileCache under URL keys, and the native-express ad is
 * loaded with a listener that collects failures.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.messages.CodeMessages;
import com.vivo.mobilead.unified.base.view.appicon.AppIconCard;
import com.vivo.mobilead.unified.base.view.clickable.AdClickHandlerView;
import com.vivo.mobilead.unified.base.view.clickable.ClickReportView;
import com.vivo.mobilead.unified.base.view.clickable.ClickReportViewN;
import com.vivo.mobilead.unified.base.view.clickable.ClickReportViewU;
import com.vivo.mobilead.unified.base.view.clickable.InterstitialClickView;
import com.vivo.mobilead.unified.base.view.clickable.NativeJumpClickView;
import com.vivo.mobilead.unified.base.view.clickable.NativeJumpClickViewU;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;
import com.vivo.mobilead.unified.base.view.clickable.ViewClickTrackView;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAdImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The ad views: taps on the clickable views, the app icon card, the image "video" player, the native-express ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdClickViewsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry holds the clicked view and its params; tap() removes the entry it checks, so the
     * list is empty between taps.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    private final AdWidgetClickListener listener = new AdWidgetClickListener() {
        @Override
        public void onAdWidgetClick(View view, AdRequestParams params) {
            clicks.add(new Object[]{view, params});
        }
    };
    /**
     * Set in setUp as the content view of a fresh activity before each test.
     */
    private FrameLayout screen;

    @Before
    public void setUp() {
        AppContextManager.getInstance().init(app, "test-app");
        // setup() drives the activity through its lifecycle to resumed, so the views below are
        // attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /** Lays the view out at (100, 50), 200 x 100, and taps it at (130, 90) of the screen. */
    private AdRequestParams tap(View view) {
        screen.addView(view, new FrameLayout.LayoutParams(200, 100));
        screen.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 400, 400);
        // Laid out after the parent so these bounds stick: the tap at (130, 90) is (130 - 100, 90
        // - 50) = (30, 40) inside the view.
        view.layout(100, 50, 300, 150);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one time and point with no meta state.
            MotionEvent event = MotionEvent.obtain(now, now, action, 130, 90, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs anything the view posted to the main looper, so a click sent on a later message is
        // recorded before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // One down-up pair must give exactly one click, and it must name the tapped view.
        assertEquals(1, clicks.size());
        assertSame(view, clicks.get(0)[0]);
        AdRequestParams params = (AdRequestParams) clicks.remove(0)[1];
        assertEquals(130, params.rawX);
        assertEquals(90, params.rawY);
        assertEquals(30, params.x);
        assertEquals(40, params.y);
        return params;
    }

    private static void listen(View view, AdWidgetClickListener listener) throws Exception {
        // Finds the public setter by name on each concrete class; a view class without
        // setOnADWidgetClickListener(AdWidgetClickListener) throws NoSuchMethodException.
        Method set = view.getClass().getMethod("setOnADWidgetClickListener", AdWidgetClickListener.class);
        set.invoke(view, listener);
    }

    @Test
    public void aTapOnEachKindOfClickableViewReportsItsCoordinatesAndArea() throws Exception {
        // For these views the params must name the view itself.
        View[] plain = {new ClickReportView(app), new AdClickHandlerView(app), new ClickReportViewN(app, 8),
                new ClickReportViewU(app, 8), new InterstitialClickView(app)};
        for (View view : plain) {
            listen(view, listener);
            assertSame(view, tap(view).view);
        }
        View[] withArea = {new NativeJumpClickView(app), new NativeJumpClickViewU(app, new float[8]),
                new TouchTrackingClickView(app), new ViewClickTrackView(app)};
        // The expected areas, in the order of withArea: 8 for the first three views and 2 for
        // ViewClickTrackView; all four expect jump 1.
        int[] areas = {8, 8, 8, 2};
        for (int i = 0; i < withArea.length; i++) {
            listen(withArea[i], listener);
            AdRequestParams params = tap(withArea[i]);
            assertEquals(areas[i], params.area);
            assertEquals(1, params.jump);
        }
    }

    private static byte[] png(int color) {
        // A 4 x 3 bitmap of one colour, so any pixel read back gives that colour.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void appIconCardBindsTitleAndCachedIconAndReportsTapsWithItsSourceType() throws Exception {
        // The URL is only a cache key; the icon is put in FileCache under it before the card
        // binds.
        String iconUrl = "http://127.0.0.1:1/icon.png";
        FileCache.getInstance().putPrimary(iconUrl, new ByteArrayInputStream(png(0xFF00FF00)));
        AppIconCard card = new AppIconCard(app, 5);
        card.bindAdInfo(new AdItem2(new JSONObject().put("title", "Game").put("iconUrl", iconUrl).put("ctaText", "Get")));

        // The card is expected to hold the icon at child 0, the title at 1 and the call-to-action
        // text at 2.
        ImageView icon = (ImageView) card.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(0xFF00FF00, shown.getPixel(1, 1));
        assertEquals("Game", ((TextView) card.getChildAt(1)).getText().toString());
        assertEquals("Get", ((TextView) card.getChildAt(2)).getText().toString());

        // The card takes its listener through setOnADWidgetItemClickListener, not the reflective
        // setter.
        card.setOnADWidgetItemClickListener(listener);
        AdRequestParams params = tap(card);
        // The sourceType comes from the 5 given to the constructor, and the area is 8.
        assertEquals(5, params.sourceType);
        assertEquals(8, params.area);
    }

    @Test
    public void videoPlayerViewShowsTheImageTicksProgressAndCompletes() throws Exception {
        String imageUrl = "http://127.0.0.1:1/frame.png";
        FileCache.getInstance().putPrimary(imageUrl, new ByteArrayInputStream(png(0xFFFF0000)));
        final List<String> events = new ArrayList<>();
        VideoPlayerView player = new VideoPlayerView(app);
        player.setMediaCallback(new MediaCallback() {
            public void onVideoPrepared() { events.add("prepared"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoResume() { events.add("resume"); }
            public void onVideoCompletion() { events.add("complete"); }
            public void onVideoProgress(int position, int duration) { events.add(position + "/" + duration); }
            public void onVideoError(int what, int extra, String message) { events.add("error " + what); }
        });
        // The ad's duration of 2 shows up as 2000 in the progress callbacks.
        player.bindAd(new AdItem2(new JSONObject()
                .put("adMaterial", new JSONObject().put("imageUrls", new org.json.JSONArray().put(imageUrl)))
                .put("adInfo", new JSONObject().put("videoDuration", 2))));
        // Each pass runs the main looper and lets 50 ms of real time pass, stopping at completion
        // or after about five seconds.
        for (int i = 0; i < 100 && !events.contains("complete"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Progress ticks at 0 and 1000 of 2000 before completion; pause, resume and error must not
        // appear.
        assertEquals("[prepared, start, 0/2000, 1000/2000, complete]", events.toString());
        ImageView image = (ImageView) player.getChildAt(0);
        assertEquals(0xFFFF0000, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void nativeExpressAdReportsTheNetworksNoAdAnswerWithItsCode() {
        final List<VivoAdError> errors = new ArrayList<>();
        UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView view) { }
            public void onAdFailed(VivoAdError error) { errors.add(error); }
            public void onAdShow(VivoNativeExpressView view) { }
            public void onAdClick(VivoNativeExpressView view) { }
            public void onAdClose(VivoNativeExpressView view) { }
        };
        NativeExpressAdImpl ad = new NativeExpressAdImpl(app, new AdParams.Builder("position").build());
        ad.setAdListener(adListener);
        ad.loadAd();
        // Runs the looper so the failure callback reaches the listener before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        // The error code is NativeExpressAD.NO_AD mapped through CodeMessages.parseIntCodeA, and
        // the price reads -3002 after the failure.
        assertEquals(CodeMessages.parseIntCodeA(NativeExpressAD.NO_AD), errors.get(0).getCode());
        assertEquals(-3002, ad.getPrice());

        // An empty position id fails with 402116 without a looper run, so this error is reported
        // during loadAd itself.
        NativeExpressAdImpl noPosition = new NativeExpressAdImpl(app, new AdParams.Builder("").build());
        noPosition.setAdListener(adListener);
        noPosition.loadAd();
        assertEquals(402116, errors.get(1).getCode());
    }
}
