package ad.expressview.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.open.manager.AdConfig;
import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import ad.open.manager.OpenAdManager;
import ad.view.helper.AdSdkInitializer;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AdSender;

@RunWith(RobolectricTestRunner.class)
public class AdAgentsTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final List<String> seen = new ArrayList<>();
    private final AdSender savedSender = ServiceLocator.adSender;
    private Activity activity;

    @Before
    public void setUp() {
        app.ads.core.sdk.AdManager.getInstance().applicationOnCreate(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.ads.core.sdk.AdManager.getInstance().setCurrentActivity(activity);
        AdManager.getInstance().activityOnResume(activity);
        OpenAdManager.getManager().addStatusListener(new OpenAdManager.AdStatusListener() {
            @Override public void onAdLoading() { }
            @Override public void onAdShow() { }
            @Override public void onAdOpenSuccess() { }
            @Override public void onAdOpenFail(int code) { seen.add("fail " + code); }
        });
        ServiceLocator.adSender = new AdSender() {
            @Override public void event2(Context context, String eventId, HashMap<String, String> params) { seen.add(eventId + params); }
            @Override public void crashUpload2(String crashInfo, HashMap<String, Object> params) { }
        };
    }

    @After
    public void tearDown() {
        OpenAdManager.getManager().statusListeners.clear();
        ServiceLocator.adSender = savedSender;
        AdSdkInitializer.getInstance().initSuccess = false;
    }

    private static AdItem item(String... fields) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        return new AdItem(map);
    }

    @Test
    public void agentManagerQueuesLoadsUntilTheSdkAnswersAndRoutesByType() throws Exception {
        AdSdkInitializer.getInstance().initSuccess = false;
        AdAgentManager agents = new AdAgentManager();
        agents.init();
        agents.loadAD(item(AdItem.POSITION_ID, "pos-1", AdItem.AD_TYPE, "queued-type"));
        assertTrue(ShadowLog.getLogsForTag(StringDecoder.decode(new byte[]{}, 159)).isEmpty());

        AdConfig config = new AdConfig();
        config.load(new JSONObject().put(StringDecoder.decode(new byte[]{}, 109), "1").put(AdItem.APP_ID, "app-1").toString());
        agents.initSDK(config);
        assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        assertTrue(ShadowLog.getLogsForTag(StringDecoder.decode(new byte[]{}, 159)).get(0).msg.endsWith("queued-type"));

        agents.openSplash("pos-2", "app-1", "key-1", StringDecoder.decode(new byte[]{}, 196));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.isEmpty());
        agents.openSplash("pos-3", "app-1", "key-1", "express");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail 1001", seen.get(0));
    }

    @Test
    public void splashLoaderWaitsThenTimesOutIntoItsNoAdPath() {
        AdSdkInitializer.getInstance().initTime = System.currentTimeMillis();
        ViewGroup fallbackParent = AdManager.getInstance().findContainer(StringDecoder.decode(new byte[]{}, 105));
        new SplashAdLoader().loadSplash("unit-1", null, null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, fallbackParent.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, fallbackParent.getChildCount());
        String failed = StringDecoder.decode(new byte[]{}, 167) + "{" + AdItem.AdAction.FAILED + "=unit-1}";
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(failed, seen.get(0));
    }

    @Test
    public void iconAgentShowsTheIconAtTheItemsMargins() {
        AdItem icon = item(AdItem.ID, "5", StringDecoder.decode(new byte[]{}, 147), "120", StringDecoder.decode(new byte[]{}, 175), "80",
                Base64CipherKt.decryptBase64(new byte[]{}, 227), "30", StringDecoder.decode(new byte[]{}, 217), "40");
        IconAdManager icons = new IconAdManager();
        icons.loadIconAD(icon);
        icons.openIconAd(icon, new AdHost() {
            @Override public void addADView(View adView, String adName) { }
            @Override public Activity getActivity() { return activity; }
        });
        assertArrayEquals(new int[]{30, 40}, UnifiedVivoFloatIconAd.shownAt.get(UnifiedVivoFloatIconAd.shownAt.size() - 1));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail 1001", seen.get(0));
        assertEquals(AdItem.CLOSED, icon.getStatus());
    }
}
