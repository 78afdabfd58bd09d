package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cookie.AccountLoginManager;
import com.vivo.unionsdk.cookie.SdkConfigManager;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.net.WebPageDialog;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpRequestTask;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.PageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/** The platform's service app is not installed: the client falls back to its web client. */
@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** A page on one of the trusted domains (hidden names, built as the page check builds them). */
    private final String pageUrl = "https://pay." + StringDecoder.decode(new byte[]{}, 229) + "/page";

    private Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<Integer> vibrateStatus() {
        List<Integer> status = new ArrayList<>();
        SdkClientManager.getInstance().getProxyClient().queryVibrateStatus(status::add);
        ClientStart.idle();
        return status;
    }

    /** The client's page as the client opens it; mode 1 is the pay page (key hidden). */
    private ActivityController<PageActivity> page(String mode) {
        Intent intent = new Intent(app, PageActivity.class).putExtra(PageActivity.EXTRA_URL, pageUrl)
                .putExtra(StringDecoder.decode(new byte[]{}, 15), mode);
        return Robolectric.buildActivity(PageActivity.class, intent).setup();
    }

    @Test
    public void initChoosesTheWebClientWhenTheServiceAppIsAbsent() throws Exception {
        ClientStart.start(app, true);
        assertEquals(StringDecoder.decode(new byte[]{}, 57), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(3), vibrateStatus()); // the web client's fixed answer
    }

    /** Another app that answers the service's action is not bound: the client binds the service app alone. */
    @Test
    public void anotherAppOfferingTheServiceIsNotBound() throws Exception {
        ComponentName other = new ComponentName("other.app", "other.app.ExecuteService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForService(other, new IntentFilter(ExecuteServiceAIDL.DESCRIPTOR));
        ClientStart.start(app, true);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(Collections.singletonList(3), vibrateStatus());
    }

    /** The login page's address is hidden, so no page opens; the page's script then reports the login. */
    @Test
    public void webLoginReachesTheGamesAccountCallback() throws Exception {
        ClientStart.start(app, true);
        Activity game = game();
        List<String> events = new CopyOnWriteArrayList<>();
        VivoUnionSDK.registerAccountCallback(game, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String token, String name) {
                events.add("login");
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                events.add("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }
        });
        VivoUnionSDK.login(game);
        Thread.sleep(100);
        ClientStart.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<PageActivity> page = page("0");
        ViewGroup content = page.get().findViewById(android.R.id.content);
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        WebPageDialog.JsBridge script = (WebPageDialog.JsBridge) shadowOf(webView)
                .getJavascriptInterface(Base64CipherKt.decryptBase64(new byte[]{}, 120));
        script.onVivoAccountLogin(pageUrl);
        ClientStart.idle();
        assertEquals(Collections.singletonList("login"), events);
        assertTrue(page.get().isFinishing());
    }

    /** A link to a site outside the trusted domains loads in the page, whose script can't log in until it is back on a trusted page. */
    @Test
    public void anUntrustedPageCantUseTheLoginScript() throws Exception {
        ClientStart.start(app, true);
        ActivityController<PageActivity> page = page("0");
        ViewGroup content = page.get().findViewById(android.R.id.content);
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        WebPageDialog.JsBridge script = (WebPageDialog.JsBridge) shadowOf(webView)
                .getJavascriptInterface(Base64CipherKt.decryptBase64(new byte[]{}, 120));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://other.example/page"));
        script.onVivoAccountLogin(pageUrl);
        ClientStart.idle();
        assertFalse(page.get().isFinishing());
        client.doUpdateVisitedHistory(webView, pageUrl, false); // back on the trusted page
        script.onVivoAccountLogin(pageUrl);
        ClientStart.idle();
        assertTrue(page.get().isFinishing());
    }

    /** Closing the pay page before it reports a result leaves the order unpaid. */
    @Test
    public void webPayDeliversTheUnpaidOrderToThePayCallback() throws Exception {
        ClientStart.start(app, true);
        List<String> results = new ArrayList<>();
        VivoPayInfo order = new VivoPayInfo.Builder().setAppId(ClientStart.APP_ID).setCpOrderNo("order-7")
                .setOrderAmount("600").setProductName("gems").setProductDesc("60 gems").build();
        VivoUnionSDK.payV2(game(), order, (code, info) -> results.add(code + " " + info.getCpOrderNumber()));
        ClientStart.idle();
        assertTrue(results.isEmpty());

        page("1").pause().stop().destroy();
        assertEquals(Collections.singletonList("-1 order-7"), results);
    }

    /**
     * The caller's address goes among the page's parameters under a hidden key; the page reads its address under
     * another hidden key. Under the stand-in decoder the two names differ, so the page gets the caller's fixed
     * second argument (a hidden value, no web address) and can't be seen loading the address: the test runs up to there.
     */
    @Test
    public void pageOpenedInTheClientCarriesTheTrustedAddress() throws Exception {
        // the account manager inits once per process and follows that process's activities; this test starts it anew
        ReflectionHelpers.setField(AccountLoginManager.getInstance(), "context", null);
        ClientStart.start(app, true);
        Activity game = game();
        AccountLoginManager.getInstance().openUrlInClient(game, pageUrl, 0);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pageUrl, intent.getStringExtra(Base64CipherKt.decode(new byte[]{}, 85)));
        assertEquals(app.getPackageName(), intent.getStringExtra(JumpUtils.EXTRA_CALLER));
        ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class, intent).setup();
        ViewGroup content = page.get().findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof WebView); // the web page, none being named
        page.pause().stop().destroy();
    }

    @Test
    public void exitAsksWithADialogAndGivesBothAnswers() throws Exception {
        ClientStart.start(app, true);
        Activity game = game();
        List<String> answers = new ArrayList<>();
        VivoExitCallback callback = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }
        };
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            VivoUnionSDK.exit(game, callback);
            ClientStart.idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            ClientStart.idle();
        }
        assertEquals(Arrays.asList("cancel", "confirm"), answers);
    }

    /** The real-name service's address is hidden: the query fails there and says so. */
    @Test
    public void realNameQueryReportsFailureAtTheHiddenAddress() throws Exception {
        ClientStart.start(app, true);
        List<String> answers = new CopyOnWriteArrayList<>();
        VivoUnionSDK.getRealNameInfo(game(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                answers.add("ok");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answers.add("failed");
            }
        });
        ClientStart.await(() -> !answers.isEmpty());
        assertEquals(Collections.singletonList("failed"), answers);
    }

    @Test
    public void verificationFailsWithoutASession() throws Exception {
        ClientStart.start(app, true);
        List<Integer> failures = new ArrayList<>();
        SdkClientManager.getInstance().getProxyClient().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                failures.add(0);
            }

            @Override
            public void verifyFailed(int code) {
                failures.add(code);
            }
        }, game(), "device");
        ClientStart.idle();
        assertEquals(Collections.singletonList(100), failures);
    }

    /** Until the player agrees, the client stays off: it doesn't connect and drops requests; agreeing turns it on. */
    @Test
    public void privacyConsentSwitchesTheClientOn() throws Exception {
        List<Object> answers = new CopyOnWriteArrayList<>();
        Runnable request = new HttpRequestTask(null, 0, "http://127.0.0.1:1/report", new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(ResponseData data) {
                answers.add(data);
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                answers.add(error);
            }
        }, null);
        try {
            ClientStart.start(app, false);
            assertFalse(SdkConfigManager.getInstance().isEnabled());
            assertEquals(Collections.singletonList(1), vibrateStatus()); // the service client, not connected
            request.run();
            assertTrue(answers.isEmpty());

            VivoUnionSDK.onPrivacyAgreed(app); // the start-up report goes to its hidden address
            ClientStart.idle();
            assertTrue(SdkConfigManager.getInstance().isEnabled());
            request.run();
            assertEquals(1, answers.size());
        } finally {
            SdkConfigManager.getInstance().configure(true, 1);
        }
    }
}
