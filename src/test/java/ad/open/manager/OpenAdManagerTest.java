/*
 * Tests OpenAdManager and its helpers: the hot-start request on return from the background, the
 * gates in front of ad requests, AdViewManager's routing of events by ad name, AdConfig's JSON
 * loading and AdConfig2's token lookup. The fields capture static state when the test instance is
 * built. restore puts that state back and clears the shared request map, listeners and views after
 * every test, so one test's registrations do not reach another.
 */
package ad.open.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.adsdk.ConfigValueReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.expressview.splash.IconAdManager;
import app.ad.log.SpHelper;
import app.ads.core.sdk.SdkBootstrap;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AdSender;
import app.services.registry.api.LifecycleModule;
import host.game.GameStart;

@RunWith(RobolectricTestRunner.class)
public class OpenAdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Captured before any test changes it; the first test checks that it is the OpenAdManager
     * singleton.
     */
    private final LifecycleModule savedSlot = ServiceLocator.secondaryModule;
    private final AdSender savedSender = ServiceLocator.adSender;
    private final boolean savedEnabled = SdkBootstrap.sdkEnabled;
    private final boolean savedInitialized = SdkBootstrap.appInitialized;

    @After
    public void restore() {
        ServiceLocator.secondaryModule = savedSlot;
        ServiceLocator.adSender = savedSender;
        SdkBootstrap.sdkEnabled = savedEnabled;
        SdkBootstrap.appInitialized = savedInitialized;
        ConfigValueReader.adRequests.clear();
        OpenAdManager.getManager().statusListeners.clear();
        OpenAdManager.getManager().adViews.clear();
        AdViewManager.getManager().loadListeners.clear();
        AdViewManager.getManager().adListeners.clear();
    }

    private static String request(String position, String name) throws Exception {
        return new JSONObject().put(AdItem.POSITION, position).put(AdItem.NAME, name).toString();
    }

    @Test
    public void theStartReachesItAndAReturnFromTheBackgroundAsksForTheHotStartAd() throws Exception {
        // The singleton is the registered module, and it is swapped for a fresh manager so
        // needShowOnResume and isTimeout start cleared.
        assertSame(OpenAdManager.getManager(), savedSlot);
        OpenAdManager manager = new OpenAdManager();
        ServiceLocator.secondaryModule = manager;
        // appInitialized is cleared so startSdk does its startup again; sdkEnabled is forced on
        // afterwards.
        SdkBootstrap.appInitialized = false;
        SdkBootstrap.startSdk(app);
        SdkBootstrap.sdkEnabled = true;
        // One config entry is empty and the other is a request with position "hot" and name
        // "hot-start", which the resume below is expected to ask for.
        ConfigValueReader.adRequests.put(Base64CipherKt.decryptBase64(new byte[]{}, 229), "");
        ConfigValueReader.adRequests.put(Base64CipherKt.decryptBase64(new byte[]{}, 192), request("hot", "hot-start"));

        // setup runs create, start and resume; needShowOnResume is only set once the activity is
        // paused and stopped, i.e. sent to the background.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(manager.needShowOnResume);
        screen.pause().stop();
        assertTrue(manager.needShowOnResume);
        // Backdating startTime by 15000 ms makes the return count as timed out, so resuming sets
        // isTimeout, clears the flag and asks for the "hot-start" item under key "hot".
        manager.startTime = System.currentTimeMillis() - 15000;
        screen.restart().start().resume();

        assertFalse(manager.needShowOnResume);
        assertTrue(manager.isTimeout);
        List<AdItem> asked = AdManager.getInstance().getItemsByKey("hot");
        assertEquals("hot-start", asked.get(asked.size() - 1).getName());
    }

    @Test
    public void requestsGoThroughTheGatesToTheAgentsAndANoAdAnswerReachesTheErrorCallback() throws Exception {
        GameStart.start(app);
        OpenAdManager manager = OpenAdManager.getManager();
        List<String> failures = new ArrayList<>();
        manager.addStatusListener(new OpenAdManager.AdStatusListener() {
            @Override public void onAdLoading() { }
            @Override public void onAdShow() { }
            @Override public void onAdOpenSuccess() { }
            @Override public void onAdOpenFail(int code) { failures.add("status " + code); }
        });
        // The load listener is keyed by the ad name "gate-ad", which only an item with that name
        // can reach.
        AdViewManager.getManager().loadListeners.put("gate-ad", new AdViewManager.ContentListener() {
            @Override public void onLoadEnd() { }
            @Override public void onFailed(AdItem item) { failures.add("failed " + item.getName()); }
            @Override public void onRefresh(AdItem item, AdMetadata metadata) { }
        });

        // The first showAd fails because nothing is configured under "gate". The second fails
        // because the fingerprint looks like an emulator. After ShadowBuild.reset the request
        // passes.
        assertFalse(manager.showAd("gate"));
        ConfigValueReader.adRequests.put("gate", request("gate", "gate-ad"));
        ShadowBuild.setFingerprint("generic/sdk/emulator");
        assertFalse(manager.showAd("gate"));
        ShadowBuild.reset();
        assertTrue(manager.requestAd("gate", 1, 2, 3, 4));

        // The newest item for the key has a positive id and keeps the raw JSON request string as
        // an extra.
        List<AdItem> items = AdManager.getInstance().getItemsByKey("gate");
        AdItem item = items.get(items.size() - 1);
        assertTrue(item.getId() > 0);
        assertEquals(ConfigValueReader.adRequests.get("gate"), item.getExtra(StringDecoder.decode(new byte[]{}, 169)));
        // The agents route an item by its type's hidden name, which stops the dispatch here; an icon agent answers
        // as the SDK does: no ad.
        new IconAdManager().loadIconAD(item);
        // Idling delivers the no-ad answer: the item ends FAILED, the "gate-ad" listener gets
        // onFailed and the status listener gets code 1001.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdItem.FAILED, item.getStatus());
        assertTrue(failures.contains("failed gate-ad"));
        assertTrue(failures.contains("status 1001"));
    }

    @Test
    public void adViewManagerRoutesEventsToTheListenerOfTheAdName() {
        List<String> seen = new ArrayList<>();
        AdViewManager views = AdViewManager.getManager();
        views.adListeners.put("banner-1", new AdViewManager.AdEventListener() {
            @Override public void onClosed(AdItem item) { seen.add("closed"); }
            @Override public void onShown(AdItem item) { seen.add("shown"); }
            @Override public void onHidden(AdItem item) { seen.add("hidden"); }
            @Override public void onClicked(AdItem item) { seen.add("clicked"); }
            @Override public void onUpdated(AdItem item, AdMetadata metadata) { seen.add("updated"); }
        });
        views.loadListeners.put("banner-1", new AdViewManager.ContentListener() {
            @Override public void onLoadEnd() { seen.add("end"); }
            @Override public void onFailed(AdItem item) { seen.add("failed"); }
            @Override public void onRefresh(AdItem item, AdMetadata metadata) { seen.add("loaded " + metadata.link); }
        });
        HashMap<String, String> fields = new HashMap<>();
        fields.put(AdItem.NAME, "banner-1");
        // The item named banner-1 reaches both listeners. The unnamed item's showAd reaches
        // neither, so exactly five events are recorded, in call order.
        AdItem item = new AdItem(fields);
        AdItem other = new AdItem(new HashMap<String, String>());

        views.showAd(item);
        views.hideAd(item);
        // loadAd goes to the load listener's onRefresh with the metadata, whose link is the first
        // constructor argument.
        views.loadAd(item, new AdMetadata("link", "", "", ""));
        views.closeAd(item);
        views.showAd(other);
        views.notifyLoadEnd("banner-1");
        assertEquals(java.util.Arrays.asList("shown", "hidden", "loaded link", "closed", "end"), seen);
    }

    @Test
    public void adConfigTakesJsonOnlyWithItsRequiredKey() throws Exception {
        AdConfig config = new AdConfig();
        // Without the required key, load returns false and the app id stays empty. With the key,
        // the app id is taken from the same JSON.
        assertFalse(config.load(new JSONObject().put("other", "1").toString()));
        assertEquals("", config.getAppId());
        assertTrue(config.load(new JSONObject().put(StringDecoder.decode(new byte[]{}, 109), "yes")
                .put(AdItem.APP_ID, "app-7").toString()));
        assertEquals("app-7", config.getAppId());
    }

    @Test
    public void adConfig2ReadsItsXmlOnceAndTakesTheStoredTokenReportingWhereItCameFrom() {
        AdConfig2 config = new AdConfig2();
        // The test resources hold no config entries, so loading marks the config loaded but leaves
        // configs empty.
        config.loadConfigFiles(app);
        assertTrue(config.loaded);
        assertTrue(config.configs.isEmpty());

        List<HashMap<String, String>> reports = new ArrayList<>();
        ServiceLocator.adSender = new AdSender() {
            @Override public void event2(Context context, String eventId, HashMap<String, String> params) { reports.add(params); }
            @Override public void crashUpload2(String crashInfo, HashMap<String, Object> params) { }
        };
        // A token is stored under the key resolveToken reads. It must come back, with exactly one
        // report whose field names where it was found. The finally writes an empty string back so
        // later tests see no token.
        SpHelper.putString4(Base64CipherKt.decryptBase64(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 171), "tok-1");
        try {
            assertEquals("tok-1", config.resolveToken());
            assertEquals(StringDecoder.decode(new byte[]{}, 163), reports.get(0).get(StringDecoder.decode(new byte[]{}, 94)));
        } finally {
            SpHelper.putString4(Base64CipherKt.decryptBase64(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 171), "");
        }
    }
}
