/*
 * Tests the native ad views by dispatching material through AdManager.showAdView to a recording
 * host, then checking which view class each item's dispatch type, ad type, subtype or style
 * selects. For each view it checks the texts, the image, the close control and any self-closing
 * timer. Every `slot()` item gets a fresh id and the same title, description, button text and
 * 200x150 bitmap, and `dispatch` returns the last view the host received after 200 ms of
 * main-looper time. Closing is checked as one unit: the view is detached, the item is CLOSED and
 * the manager no longer finds the view by id. One test serves a PNG from a local HTTP server to
 * check the banner's image download.
 */
package ad.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.nativeview.layout.JsonStyledAdView;
import ad.nativeview.layout.NativeAdView;
import ad.nativeview.layout.NativeGifAdView;
import ad.nativeview.layout.PopupBannerView;
import ad.nativeview.layout.SplashAdView2;
import ad.nativeview.layout.SplashView;
import ad.open.manager.AdContainer;
import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import app.ads.core.view.AdSlot;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.strings.crypto.text.codec.TagDecoder;
import sdk.crypto.text.decode.impl.StringCipher;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdViewsTest {

    /**
     * Each slot() call takes the next value (100, 101, ...), so items in a run never share an id,
     * and views looked up by id cannot collide.
     */
    private static int nextId = 100;
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * This is the native manager held by the AdManager singleton. Tests use it to look views up by
     * item id and to close them.
     */
    private final NativeAdManager manager = AdManager.getInstance().nativeAds;
    /**
     * Every view the host received, in order; dispatch and the embedded test read the last entry.
     */
    private final List<View> shown = new ArrayList<>();
    private Activity activity;
    private AdContainer host;

    @Before
    public void setUp() {
        app.ads.core.sdk.AdManager.getInstance().applicationOnCreate(application);
        // Shadow.extract returns the shadow of the application's base context, whose
        // setSystemService registers the window manager under the given service name for later
        // lookups.
        ShadowContextImpl context = Shadow.extract(application.getBaseContext());
        context.setSystemService(StringDecoder.decode(new byte[]{}, 11), application.getSystemService(WindowManager.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().activityOnResume(activity);
        // The host adds each view to the activity's content with the view's own layout params when
        // it has them, otherwise with -1 by -1, i.e. MATCH_PARENT both ways, so a template's width
        // and margins survive.
        host = new AdContainer() {
            @Override public void addADView(View adView, String adName) {
                shown.add(adView);
                activity.addContentView(adView, adView.getLayoutParams() != null ? adView.getLayoutParams()
                        : new ViewGroup.LayoutParams(-1, -1));
            }
            @Override public Activity getActivity() { return activity; }
            @Override public ViewGroup getParent() { return null; }
        };
    }

    /** A native item of the given fields with its material: title, description, button text and image. */
    private AdSlot slot(String... fields) {
        // The fresh id is put first, so a caller passing AdItem.ID among the fields would
        // overwrite it.
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.ID, String.valueOf(nextId++));
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        AdSlot slot = new AdSlot(application, new AdItem(map));
        slot.setTitle("Game title");
        slot.setDescription("Play now");
        slot.setButtonText("Open");
        // This bitmap is the one assertShowsImage later compares against with sameAs.
        slot.setBitmap(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        return slot;
    }

    /** Dispatches the material's item and returns the view the host got 200 ms later. */
    private View dispatch(AdSlot slot) {
        AdManager.getInstance().showAdView(slot, host);
        // 200 ms of looper time runs the work the dispatch posts before the view reaches the host,
        // so shown is read only afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shown.get(shown.size() - 1);
    }

    /**
     * Only direct children of the container are searched. The check passes if any of them is an
     * ImageView whose BitmapDrawable holds a bitmap with the same pixels; an image nested deeper
     * would not count.
     */
    private void assertShowsImage(View view, int containerId, Bitmap bitmap) {
        ViewGroup container = view.findViewById(containerId);
        boolean found = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            found |= child instanceof ImageView && ((ImageView) child).getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap().sameAs(bitmap);
        }
        assertTrue(found);
    }

    /**
     * A single click on the close control must do all three things: detach the view, mark the item
     * CLOSED and drop it from the manager's id lookup.
     */
    private void assertClosesOn(View view, int closeId, AdItem item) {
        view.findViewById(closeId).performClick();
        assertNull(view.getParent());
        assertEquals(AdItem.CLOSED, item.getStatus());
        assertNull(manager.getBaseNativeViewById(item.getId()));
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void popupBannerItemsShowThePopupView() {
        String zero = "0";
        // The popup item carries "0" for three fields besides its dispatch type; the banner test
        // below builds the same three fields without a dispatch type.
        AdSlot slot = slot(AdItem.DISPATCH_TYPE, StringDecoder.decode(new byte[]{}, 120), TagDecoder.decode(new byte[]{}, 214), zero,
                TagDecoder.decode(new byte[]{}, 232), zero, TagDecoder.decode(new byte[]{}, 34), zero);
        View view = dispatch(slot);
        assertTrue(view instanceof PopupBannerView);
        // The manager registers the dispatched view under the item's id, which assertClosesOn
        // later expects to be gone.
        assertSame(view, manager.getBaseNativeViewById(slot.getItem().getId()));
        assertShowsImage(view, R.id.ox, slot.getBitmap());
        assertClosesOn(view, R.id.p5i, slot.getItem());
    }

    @Test
    public void splashItemsShowTheSplashCardWithItsTextsAndAppInfo() {
        AdSlot slot = slot(AdItem.DISPATCH_TYPE, StringCipher.decode(new byte[]{}, 15));
        View view = dispatch(slot);
        assertTrue(view instanceof SplashView);
        assertEquals("Game title", text(view, R.id.title_text));
        assertEquals("Play now", text(view, R.id.r0z));
        assertEquals("Open", text(view, R.id.syj));
        // The app name shown on the card must equal the app_name string resource.
        assertEquals(application.getString(R.string.app_name), text(view, R.id.app_name));
        assertShowsImage(view, R.id.ox, slot.getBitmap());
        assertClosesOn(view, R.id.p86, slot.getItem());
    }

    @Test
    public void theSplashCardSkipsItselfAfterFourSeconds() {
        AdSlot slot = slot(AdItem.DISPATCH_TYPE, StringCipher.decode(new byte[]{}, 15));
        View view = dispatch(slot);
        // At 3200 ms after dispatch, the close control is visible and the card is still
        // registered. By 4300 ms it has removed itself and closed the item with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, view.findViewById(R.id.p86).getVisibility());
        assertSame(view, manager.getBaseNativeViewById(slot.getItem().getId()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(view.getParent());
        assertEquals(AdItem.CLOSED, slot.getItem().getStatus());
    }

    @Test
    public void templateItemsShowTheNativeViewAtTheItemsPlace() {
        // A template item with width 300 and values 10 and 20 must give the view
        // MarginLayoutParams of width 300, left margin 10 and top margin 20, which the host keeps
        // when adding it.
        AdSlot slot = slot(AdItem.DISPATCH_TYPE, StringDecoder.decode(new byte[]{}, 168), AdItem.AD_TYPE, StringDecoder.decode(new byte[]{}, 170),
                Base64CipherKt.decryptBase64(new byte[]{}, 119), "300", StringDecoder.decode(new byte[]{}, 201), "10",
                StringDecoder.decode(new byte[]{}, 57), "20");
        View view = dispatch(slot);
        assertTrue(view instanceof NativeAdView);
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(300, place.width);
        assertEquals(10, place.leftMargin);
        assertEquals(20, place.topMargin);
        assertEquals("Game title", text(view, R.id.title_text));
        assertEquals("Play now", text(view, R.id.body_text));
        assertEquals("Open", text(view, R.id.description_text));
        assertShowsImage(view, R.id.ad_container, slot.getBitmap());
        // The media view only becomes visible after about 1000 ms, and in this layout it doubles
        // as the close control.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, view.findViewById(R.id.media_view).getVisibility());
        assertClosesOn(view, R.id.media_view, slot.getItem());
    }

    @Test
    public void gifStyleItemsShowTheGifBanner() {
        // A native item with subtype 6 selects the GIF banner, whose v3g image must already have a
        // drawable.
        AdSlot slot = slot(AdItem.DISPATCH_TYPE, StringDecoder.decode(new byte[]{}, 168), AdItem.AD_TYPE, StringDecoder.decode(new byte[]{}, 50),
                AdItem.SUB_TYPE, "6");
        View view = dispatch(slot);
        assertTrue(view instanceof NativeGifAdView);
        assertTrue(((ImageView) view.findViewById(R.id.v3g)).getDrawable() != null);
        assertShowsImage(view, R.id.ox, slot.getBitmap());
        assertClosesOn(view, R.id.p86, slot.getItem());
    }

    @Test
    public void cardItemsShowTheCardViewOfTheirStyle() {
        // Subtype 16 together with style 17 selects SplashAdView2, whose title and description sit
        // in different ids than on the splash card.
        AdSlot slot = slot(AdItem.DISPATCH_TYPE, StringDecoder.decode(new byte[]{}, 168), AdItem.AD_TYPE, StringCipher.decode(new byte[]{}, 168),
                AdItem.SUB_TYPE, "16", AdItem.STYLE, "17");
        View view = dispatch(slot);
        assertTrue(view instanceof SplashAdView2);
        assertEquals("Game title", text(view, R.id.syj));
        assertEquals("Play now", text(view, R.id.r0z));
        assertShowsImage(view, R.id.ox, slot.getBitmap());
        // Here the close control is checked as visible only after 1000 ms, before clicking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, view.findViewById(R.id.p86).getVisibility());
        assertClosesOn(view, R.id.p86, slot.getItem());
    }

    @Test
    public void aCardShorterThanItsContentViewIsStretchedWithItsOwnLayoutParams() {
        // The card is built directly, without dispatch, and its content is given a 400 px minimum
        // height; after layout the inner card must be 400 px high and as wide as the content, with
        // content params of MATCH_PARENT by WRAP_CONTENT.
        SplashAdView2 view = new SplashAdView2(activity, slot(AdItem.STYLE, "16"));
        view.contentView.setMinimumHeight(400);
        activity.addContentView(view, view.getLayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
        View card = view.contentView.findViewById(R.id.vuo);
        assertEquals(400, card.getHeight());
        assertEquals(view.contentView.getWidth(), card.getWidth());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.contentView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.contentView.getLayoutParams().height);
    }

    @Test
    public void embeddedAdsShowTheJsonStyledViewAndCloseById() {
        // An item with no extra fields still opens as an embedded ad. The view is read from shown
        // with no idle, so openEmbeddedAd hands it to the host synchronously.
        AdSlot slot = slot();
        assertTrue(manager.openEmbeddedAd(slot, host));
        View view = shown.get(shown.size() - 1);
        assertTrue(view instanceof JsonStyledAdView);
        assertShowsImage(view, R.id.ox, slot.getBitmap());
        // Closing by id, with no click, must also detach the view and mark the item CLOSED.
        manager.closeNativeAdById(slot.getItem().getId());
        assertNull(view.getParent());
        assertEquals(AdItem.CLOSED, slot.getItem().getStatus());
    }

    @Test
    public void bannerViewsDownloadTheirImageAndGoInTheBannerContainer() throws Exception {
        // A 160x90 filled bitmap is compressed to PNG. The server binds port 0 to get a free port
        // and answers /banner.png with status 200 and the exact byte length.
        Bitmap image = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            AdSlot slot = slot(TagDecoder.decode(new byte[]{}, 214), "0", TagDecoder.decode(new byte[]{}, 232), "0",
                    TagDecoder.decode(new byte[]{}, 34), "0");
            // Clearing the bitmap and giving a single image URL forces the view to download its
            // image before it can show.
            slot.setBitmap(null);
            slot.setImageUrls(Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png"));
            // The view is built on the application context and never handed to the host, so any
            // parent it gets comes from the view itself.
            PopupBannerView view = new PopupBannerView(application, slot);
            // Polls up to 200 rounds of idling the main looper and sleeping 20 ms, about 4 s at
            // most, because the download runs off the main thread and the result is posted back.
            for (int i = 0; i < 200 && view.getParent() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The view must end up in the container that AdManager finds for its own ad unit id,
            // and the downloaded bitmap must be stored on the slot.
            assertSame(AdManager.getInstance().findContainer(view.getAdUnitId()), view.getParent());
            assertTrue(slot.getBitmap() != null);
            assertShowsImage(view, R.id.ox, slot.getBitmap());
        } finally {
            // The server is stopped in finally with no delay, so it does not outlive a failed
            // assertion.
            server.stop(0);
        }
    }
}
