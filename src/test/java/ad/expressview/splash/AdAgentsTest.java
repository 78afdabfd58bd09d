/*
 * Tests the ad agents against a Robolectric application and a resumed activity: the first ad
 * requests after the game start, the splash loader's wait and timeout, and the icon agent's
 * placement and no-ad answers. setUp makes the activity current on both ad managers and installs
 * two recorders that write into `seen`: a status listener that logs "fail <code>" and a sender
 * that logs each event id followed by its params map. tearDown removes these and resets the SDK's
 * init flag, so each test starts uninitialized. Tests run posted work with
 * shadowOf(Looper.getMainLooper()).idle or idleFor and then read `seen`, logs and fields.
 */
package ad.expressview.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.adsdk.ConfigValueReader;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import ad.open.manager.OpenAdManager;
import ad.view.helper.AdSdkInitializer;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AdSender;
import host.game.GameStart;

/**
 * The Robolectric runner supplies the Android classes and a main looper that only advances when a
 * test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAgentsTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Entries arrive in callback order from both recorders, and tests read them by index, so
     * `seen.get(0)` is the first failure or event reported.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Captured when the test instance is built, before setUp replaces the sender, so tearDown can
     * put back whatever was installed before.
     */
    private final AdSender savedSender = ServiceLocator.adSender;
    private Activity activity;

    @Before
    public void setUp() {
        // The application is registered first; the activity built next is then made current on
        // this manager and resumed on the ad.open manager.
        app.ads.core.sdk.AdManager.getInstance().applicationOnCreate(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.ads.core.sdk.AdManager.getInstance().setCurrentActivity(activity);
        AdManager.getInstance().activityOnResume(activity);
        // Only failures are recorded. For example, an SDK no-ad answer of 1001 shows up as "fail
        // 1001".
        OpenAdManager.getManager().addStatusListener(new OpenAdManager.AdStatusListener() {
            @Override public void onAdLoading() { }
            @Override public void onAdShow() { }
            @Override public void onAdOpenSuccess() { }
            @Override public void onAdOpenFail(int code) { seen.add("fail " + code); }
        });
        // Events land in `seen` as the event id directly followed by HashMap.toString of the
        // params, for example an id followed by "{key=value}".
        ServiceLocator.adSender = new AdSender() {
            @Override public void event2(Context context, String eventId, HashMap<String, String> params) { seen.add(eventId + params); }
            @Override public void crashUpload2(String crashInfo, HashMap<String, Object> params) { }
        };
    }

    @After
    public void tearDown() {
        // The listener list lives on the singleton manager, so without clearing, listeners from
        // earlier tests would keep writing into their old lists.
        OpenAdManager.getManager().statusListeners.clear();
        ServiceLocator.adSender = savedSender;
        // Clearing initSuccess makes the next test's first request go through SDK init again
        // instead of finding it already done.
        AdSdkInitializer.getInstance().initSuccess = false;
    }

    /**
     * Pairs up alternating key/value arguments, so item("id", "5") gives the map {id=5}. An odd
     * count throws at fields[i + 1].
     */
    private static AdItem item(String... fields) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        return new AdItem(map);
    }

    /**
     * The fixed app id "app-1" is what the first test expects AppContextManager to report after
     * the SDK starts from these requests.
     */
    private static String request(String positionId, String adType) throws Exception {
        return new JSONObject().put(AdItem.POSITION_ID, positionId).put(AdItem.AD_TYPE, adType).put(AdItem.APP_ID, "app-1").toString();
    }

    /**
     * ShadowLog keeps every log written during the test, so this counts all messages under the tag
     * that end with the given text, whatever came before it.
     */
    private static int logsEndingWith(String tag, String end) {
        int count = 0;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(tag)) {
            count += log.msg.endsWith(end) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theFirstAdRequestAfterTheStartStartsTheAdSdkOnceAndReplaysWhatWaited() throws Exception {
        // The game start runs before any request, so the requests below are the first ones made
        // after it.
        GameStart.start(application);
        ConfigValueReader.adRequests.put("key-1", request("pos-1", "type-1"));
        ConfigValueReader.adRequests.put("key-2", request("pos-2", "type-2"));
        // The finally clears the static request map even if an assertion fails, so these keys do
        // not leak into other tests.
        try {
            assertTrue(OpenAdManager.getManager().requestAd("key-1", 0, 0, 0, 0));
            assertTrue(OpenAdManager.getManager().requestAd("key-2", 0, 0, 0, 0));
        } finally {
            ConfigValueReader.adRequests.clear();
        }

        // These checks show the SDK init ran once the requests came in: the context, the app id
        // taken from the request, a file cache rooted in the cache dir, and an HttpDns service
        // holding the application and two resolvers.
        assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        assertSame(application, AppContextManager.getInstance().getContext());
        assertEquals("app-1", AppContextManager.getInstance().getAppId());
        assertTrue(FileCache.getInstance().saveStream("img", new ByteArrayInputStream(new byte[]{1, 2})));
        assertTrue(FileCache.getInstance().getFilePath("img").startsWith(application.getCacheDir().getAbsolutePath()));
        assertSame(application, ReflectionHelpers.getField(HttpDnsSDKService.getService(), "context"));
        Map<String, ?> resolvers = ReflectionHelpers.getField(HttpDnsSDKService.getService(), "resolvers");
        assertTrue(resolvers.containsKey(StringDecoder.decode(new byte[]{}, 11)));
        assertTrue(resolvers.containsKey(StringDecoder.decode(new byte[]{}, 26)));
        // only the first item waited for the SDK; both went on to the type dispatch
        assertEquals(1, logsEndingWith(StringDecoder.decode(new byte[]{}, 150), "type-1"));
        // The second request finds the SDK already started, so it is never logged under the
        // waiting tag.
        assertEquals(0, logsEndingWith(StringDecoder.decode(new byte[]{}, 150), "type-2"));
        assertEquals(1, logsEndingWith(StringDecoder.decode(new byte[]{}, 159), "type-1"));
        assertEquals(1, logsEndingWith(StringDecoder.decode(new byte[]{}, 159), "type-2"));
    }

    @Test
    public void splashLoaderWaitsThenTimesOutIntoItsNoAdPath() {
        // With initTime set to now, the loader measures its wait from this moment: the fallback
        // view must still be missing at 2500 ms and present by 3100 ms.
        AdSdkInitializer.getInstance().initTime = System.currentTimeMillis();
        // The container is looked up before loading so its child count can be compared across the
        // timed steps.
        ViewGroup fallbackParent = AdManager.getInstance().findContainer(StringDecoder.decode(new byte[]{}, 105));
        new SplashAdLoader().loadSplash("unit-1", null, null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, fallbackParent.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, fallbackParent.getChildCount());
        // The expected event is the id plus the toString of a one-entry map, such as
        // "{FAILED=unit-1}". It appears only after a further 3000 ms, about 6100 ms in total, so
        // `seen` is still empty at 3100 ms.
        String failed = StringDecoder.decode(new byte[]{}, 167) + "{" + AdItem.AdAction.FAILED + "=unit-1}";
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(failed, seen.get(0));
    }

    @Test
    public void iconAgentShowsTheIconAtTheItemsMargins() {
        // The icon item carries id 5 and four position fields; the last two values, 30 and 40, are
        // the margins the test expects the icon to be shown at.
        AdItem icon = item(AdItem.ID, "5", StringDecoder.decode(new byte[]{}, 147), "120", StringDecoder.decode(new byte[]{}, 175), "80",
                Base64CipherKt.decryptBase64(new byte[]{}, 227), "30", StringDecoder.decode(new byte[]{}, 217), "40");
        IconAdManager icons = new IconAdManager();
        icons.loadIconAD(icon);
        icons.openIconAd(icon, new AdHost() {
            @Override public void addADView(View adView, String adName) { }
            @Override public Activity getActivity() { return activity; }
        });
        // shownAt records each position the float icon was shown at, so the last entry belongs to
        // this open.
        assertArrayEquals(new int[]{30, 40}, UnifiedVivoFloatIconAd.shownAt.get(UnifiedVivoFloatIconAd.shownAt.size() - 1));

        // Idling delivers the SDK's no-ad answer, which reaches the status listener as 1001 and
        // leaves the item CLOSED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail 1001", seen.get(0));
        assertEquals(AdItem.CLOSED, icon.getStatus());
    }

    @Test
    public void iconRequestsMadeWhileAnIconIsUpOrAfterItClosesLoad() {
        IconAdManager icons = new IconAdManager();
        icons.loadIconAD(item(AdItem.ID, "6"));
        // The private array is keyed by item id, so ads.get(6) is the ad built for the item with
        // id 6. Its SDK listener is driven by hand below.
        SparseArray<UnifiedVivoFloatIconAd> ads = ReflectionHelpers.getField(icons, "iconAdArray");
        UnifiedVivoFloatIconAdListener sdk = ReflectionHelpers.getField(ads.get(6), "listener");
        // Reporting ad 6 ready means item 7 is requested while an icon is up. Item 8 is requested
        // only after onAdClose.
        sdk.onAdReady();
        AdItem waiting = item(AdItem.ID, "7");
        icons.loadIconAD(waiting);
        sdk.onAdClose();
        AdItem later = item(AdItem.ID, "8");
        icons.loadIconAD(later);

        shadowOf(Looper.getMainLooper()).idle();
        // Both items end FAILED, meaning each one was sent to the SDK and answered rather than
        // held back.
        assertEquals(AdItem.FAILED, waiting.getStatus());
        assertEquals(AdItem.FAILED, later.getStatus());
    }
}
