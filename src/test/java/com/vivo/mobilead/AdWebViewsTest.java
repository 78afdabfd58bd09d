/*
 * Robolectric tests that build the SDK's ad web views on a real activity and check what they
 * register on the shadow WebView. The first test swaps the shadow cookie manager so the
 * third-party cookie flag that AdWebView sets can be read back. It then calls the registered JS
 * bridge directly and idles the main looper so the listener hears the event. The other two bind ad
 * JSON to AdWebView2 and inspect the loaded URL and the objects registered as JavaScript
 * interfaces. The last one also counts visibility ticks over two seconds of looper time between
 * resume and pause.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.model.AdModels;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.callback.JsCallback;
import com.vivo.mobilead.unified.base.view.web.AdWebView;
import com.vivo.mobilead.unified.base.view.web.AdWebView2;
import com.vivo.mobilead.unified.base.view.web.PreloadHelper;
import com.vivo.mobilead.unified.base.view.web.WebCallback;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCookieManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/** The ad web views: the H5 ad page with its JS bridge and cookie flag, the smart-H5 and interactive page. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Runs before every test, so the SDK's application context is set before any ad view below
        // is created.
        AppContextManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        // setup() drives the activity through create, start and resume, so it can host the
        // WebViews each test builds.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adWebViewLoadsWithItsBridgeAndHonoursTheCookieFlag() throws Exception {
        // Robolectric's cookie manager drops third-party settings: this one keeps them.
        final Map<WebView, Boolean> thirdParty = new HashMap<>();
        // ShadowCookieManager keeps its instance in a private static field, so setting it with a
        // null target changes what CookieManager.getInstance() returns for the rest of this test.
        Field manager = ShadowCookieManager.class.getDeclaredField("cookieManager");
        manager.setAccessible(true);
        // The subclass stores the flag per WebView in thirdParty, so each view answers for itself.
        // A view that was never set reads false, because Boolean.TRUE.equals(null) is false.
        manager.set(null, new RoboCookieManager() {
            @Override
            public void setAcceptThirdPartyCookies(WebView view, boolean accept) {
                thirdParty.put(view, accept);
            }

            @Override
            public boolean acceptThirdPartyCookies(WebView view) {
                return Boolean.TRUE.equals(thirdParty.get(view));
            }
        });
        // Running both values shows that the view copies cookieAccess, rather than always enabling
        // or always disabling third-party cookies.
        for (boolean cookies : new boolean[]{true, false}) {
            AdWebView web = new AdWebView(activity);
            // The flag comes from adInfo.cookieAccess in the JSON given to AdItem2, and it is read
            // back only after loadUrl.
            web.loadAd(new AdItem2(new JSONObject().put("adInfo", new JSONObject().put("cookieAccess", cookies))), "src");
            web.loadUrl("http://127.0.0.1/ad");
            assertEquals(cookies, CookieManager.getInstance().acceptThirdPartyCookies(web));
            assertTrue(shadowOf(web).getWebViewClient() instanceof AdWebViewClient);
        }
        AdWebView web = new AdWebView(activity);
        final List<String> heard = new ArrayList<>();
        web.setLightComponentsListener(new LightComponentsListener() {
            public void onComponentEvent(String event, String data) { heard.add(event + " " + data); }
        });
        ((JsCallback) shadowOf(web).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 148))).onComponentEvent("tap", "{}");
        // Idling the main looper runs anything the bridge posted there; the listener's list is
        // checked only after this.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener joins event and data with a space, so "tap" and "{}" give the single entry
        // "[tap {}]".
        assertEquals("[tap {}]", heard.toString());
    }

    @Test
    public void adWebView2BindsASmartH5AdAndAnswersItsCalls() throws Exception {
        AdWebView2 web = new AdWebView2(activity);
        web.bindAd(new AdItem2(new JSONObject("{\"adId\":\"a1\",\"ctaText\":\"Install\",\"smartH5Url\":\"http://127.0.0.1/h5\"}")),
                "s1", null, 1, 2);
        // startsWith lets the view add to smartH5Url, so the check only requires that the load
        // began from that address.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1/h5"));
        // The bridge's download-button text is the ad's ctaText, here "Install".
        assertEquals("Install", ((AdWebView2.JsBridge) shadowOf(web).getJavascriptInterface(StringDecoder.decode(new byte[0], 172)))
                .getDownloadBtnStr());
        // A second interface, registered under another name, is a PreloadHelper; for this binding
        // its flag must be 1.
        assertEquals(1, ((PreloadHelper) shadowOf(web).getJavascriptInterface(StringDecoder.decode(new byte[0], 127))).getPreloadFlag());
    }

    @Test
    public void interactiveAdWebView2AnswersViewableAndReportAndPostsVisibility() throws Exception {
        AdWebView2 web = new AdWebView2(activity);
        final int[] ticks = new int[1];
        web.setWebCallback(new WebCallback() {
            public void onVisibilityTick() { ticks[0]++; }
            public void onDownload(int status, boolean installed, AdModels.RequestMode mode) { }
            public void onPageFinished(String url) { }
            public void onError() { }
        });
        // setInteract(true) is called before bindAd, which is the order the test uses to bind an
        // ad that carries interactInfo rather than smartH5Url.
        web.setInteract(true);
        web.bindAd(new AdItem2(new JSONObject("{\"adId\":\"a2\",\"interactInfo\":{\"url\":\"http://127.0.0.1/play\"}}")),
                "s2", null, 1, 2);
        Object bridge = shadowOf(web).getJavascriptInterface(StringDecoder.decode(new byte[0], 131));
        // The bridge's class is not named here, so its methods are found by reflection.
        // setAccessible lets invoke reach them even if the declaring class is not public.
        Method viewable = bridge.getClass().getMethod("isViewable");
        viewable.setAccessible(true);
        assertTrue((Boolean) viewable.invoke(bridge));
        Method report = bridge.getClass().getMethod("reportAdEvent", String.class, String.class);
        report.setAccessible(true);
        // Nothing is asserted about reportAdEvent; the call only has to return without throwing.
        report.invoke(bridge, "show", "{}");

        web.resume();
        // The expected URL is built with the same decoders the view uses: a prefix, a two-field
        // JSON object with the second field true, and a suffix, compared as one exact string.
        String visible = new JSONObject().put(Base64CipherKt.decryptBase64(new byte[0], 238), Base64CipherKt.decryptBase64(new byte[0], 1))
                .put(StringDecoder.decode(new byte[0], 223), true).toString();
        assertEquals(Base64CipherKt.decryptBase64(new byte[0], 191) + visible + StringDecoder.decode(new byte[0], 62),
                shadowOf(web).getLastLoadedUrl());
        // Two seconds of main-looper time after resume must yield exactly two onVisibilityTick
        // calls, which fixes the tick rate the view posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, ticks[0]);
        web.pause();
        // After pause, the last loaded URL no longer carries true, so pause loads a state that
        // does not report the page as visible.
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("true"));
    }
}
