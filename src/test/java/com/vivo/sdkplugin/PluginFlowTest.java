/*
 * Robolectric tests of the plug-in's flows with the platform's service app absent: session
 * verification, the pay-result and pay-request command handlers, the prompt pages and their
 * dialogs, and the missed-order query. The tests share singletons (CommandClient,
 * AuthenticManager, UserInfoManager, AppConfig), so each test resets by reflection or restores in
 * finally whatever it changes. A verification is debounced for one second, so every test that
 * verifies first lets the looper clock pass that second. verify() and prompt() replay how the
 * client opens a PageActivity.
 */
package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.sdkplugin.command.PayRequest;
import com.vivo.sdkplugin.dialog.CommonDialog;
import com.vivo.sdkplugin.dialog.ErrorPromptPlugin;
import com.vivo.sdkplugin.dialog.PayPromptPlugin;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.ClientStart;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cookie.AuthenticManager;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.ui.PageActivity;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/** The platform's service app is absent: the plug-in's verification, command handlers, dialogs and missed orders. */
@RunWith(RobolectricTestRunner.class)
public class PluginFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh game activity is created for each test and receives the started pages.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void noService() {
        // The invoker is cleared before init so that no command reaches a service.
        CommandClient.getInstance().onInvokerChanged(null); // commands to the service are dropped
        CommandClient.getInstance().init(app);
    }

    @Test
    public void verificationFailsWithoutSessionFieldsAndGoesOnWithThem() throws Exception {
        List<Integer> failures = new ArrayList<>();
        AuthenticCallback callback = new AuthenticCallback() {
            @Override
            public void verifyOk() {
                failures.add(0);
            }

            @Override
            public void verifyFailed(int code) {
                failures.add(code);
            }
        };
        AuthenticManager auth = AuthenticManager.getInstance();
        Field requesting = AuthenticManager.class.getDeclaredField("requesting"); // a verification is debounced for 1 s;
        requesting.setAccessible(true);                                            // an earlier test's may be pending
        requesting.set(auth, false);
        // A null token makes verify fail at once with code 100.
        auth.setToken(null);
        auth.verify(callback, game, "client-1");
        assertEquals(Collections.singletonList(100), failures);
        // Without this second the next verification would be debounced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the verification's debounce

        // With every session field present, verification goes on instead of failing, and since the
        // service cannot verify it, it opens the client's page.
        PluginSession.createSession(callback, game, "client-1", "token-1", "open-1", "session-1").start();
        // the service can't verify: the chain hands over to the client's page
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), page.getComponent().getClassName());
        // Opening the page adds no further callback.
        assertEquals(Collections.singletonList(100), failures);
    }

    @Test
    public void payResultAndPayRequestCommandsReachTheirListeners() throws Exception {
        CommandClient commands = CommandClient.getInstance();
        List<Integer> codes = new ArrayList<>();
        // Registers a listener for the result command 50202.
        UnionSdkManager.getInstance().handleCommandWithListener(new RequestParams(), codes::add, app.getPackageName());
        String codeKey = Base64CipherKt.decryptBase64(new byte[]{}, 2);
        // "7" reaches the listener as 7, and "x", which is not a number, as 104.
        commands.onReceiveServerCommand(50202, new JSONObject().put(codeKey, "7").toString(), true);
        commands.onReceiveServerCommand(50202, new JSONObject().put(codeKey, "x").toString(), true);
        // The call with false is not delivered, so only two codes arrive.
        commands.onReceiveServerCommand(50202, new JSONObject().put(codeKey, "9").toString(), false);
        assertEquals(Arrays.asList(7, 104), codes);

        List<VivoPayInfo> infos = new ArrayList<>();
        // Registers a game listener for the pay-request command 50203.
        UnionSdkManager.getInstance().handleCommandWithGameListener(new PayRequest(), infos::add, app.getPackageName());
        String kindKey = StringDecoder.decode(new byte[]{}, 193);
        JSONObject request = new JSONObject().put(kindKey, Base64CipherKt.decryptBase64(new byte[]{}, 98))
                .put(StringDecoder.decode(new byte[]{}, 177), "app-1")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 64), "order-1")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 62), "600");
        // A request of the expected kind becomes a VivoPayInfo carrying its app id, order number
        // and amount.
        commands.onReceiveServerCommand(50203, request.toString(), true);
        // Any other kind still reaches the listener, as null.
        commands.onReceiveServerCommand(50203, new JSONObject().put(kindKey, "other").toString(), true);
        assertEquals(2, infos.size());
        assertEquals("app-1", infos.get(0).getAppId());
        assertEquals("order-1", infos.get(0).getCpOrderNo());
        assertEquals("600", infos.get(0).getOrderAmount());
        assertNull(infos.get(1));
    }

    /** A prompt page as the client opens it: PageActivity naming the page, with one parameter (key hidden). */
    private ActivityController<PageActivity> prompt(Class<?> page, String key, String value) {
        // setup() runs create, start and resume, so the page's dialog is showing when this
        // returns.
        Intent intent = new Intent(app, PageActivity.class).putExtra(PageActivity.EXTRA_PAGE, page.getName()).putExtra(key, value);
        return Robolectric.buildActivity(PageActivity.class, intent).setup();
    }

    /** The game asks to verify its logged-in player; the service can't, so the chain waits on the client's page. */
    private void verify(AuthenticCallback callback) {
        // Lets the previous verification's one-second debounce lapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the previous verification's debounce
        SdkClientManager.getInstance().getProxyClient().doAuthentication(callback, game, "device");
        // Runs the client's pending work so the page is started before the check.
        ClientStart.idle();
        assertEquals(PageActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payPromptPageShowsItsDialogAndItsCodesReachTheVerification() throws Exception {
        // The client must be started before pages open.
        ClientStart.start(app, true);
        List<Integer> codes = new ArrayList<>();
        AuthenticCallback callback = new AuthenticCallback() {
            @Override
            public void verifyOk() {
                codes.add(0);
            }

            @Override
            public void verifyFailed(int code) {
                codes.add(code);
            }
        };
        Map<String, String> account = new HashMap<>();
        account.put(StringDecoder.decode(new byte[]{}, 0x80), "open-1");
        account.put(StringDecoder.decode(new byte[]{}, 0x55), "alias-1");
        UserInfoManager.getInstance().register(app.getPackageName(), PluginConfig.fromMap(account), null); // as the login page does
        String action = Base64CipherKt.decryptBase64(new byte[]{}, 71);
        String pay = StringDecoder.decode(new byte[]{}, 57);
        // Clears a flag a previous verification may have left set.
        ReflectionHelpers.setField(AuthenticManager.getInstance(), "requesting", false); // an earlier test's may be pending
        try {
            verify(callback);
            // Each round opens the pay prompt after a verification waiting on the page, and the
            // round's result is sent to the callback.
            ActivityController<PageActivity> page = prompt(PayPromptPlugin.class, action, pay);
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PayPromptPlugin.PayConfirmDialog && dialog.isShowing());
            // Cancel finishes the page.
            dialog.layout.getLeftButton().performClick(); // cancel
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.get().isFinishing());

            verify(callback);
            prompt(PayPromptPlugin.class, action, pay);
            dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            // Paying sends a pay request; the answer below has no pay info, and the dialog closes.
            dialog.layout.getRightButton().performClick(); // pay: the service answers the pay request without pay info
            CommandClient.getInstance().onReceiveServerCommand(50203,
                    new JSONObject().put(StringDecoder.decode(new byte[]{}, 193), "other").toString(), true);
            assertFalse(dialog.isShowing());

            verify(callback);
            // This action value opens the browser prompt instead of the pay dialog.
            page = prompt(PayPromptPlugin.class, action, StringDecoder.decode(new byte[]{}, 202));
            dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PayPromptPlugin.BrowserPromptDialog && dialog.isShowing());
            dialog.layout.getRightButton().performClick();
            // The second tap starts nothing while the browser page is out.
            dialog.layout.getRightButton().performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(page.get()).getNextStartedActivity().getAction());
            assertNull(shadowOf(page.get()).getNextStartedActivity()); // the second tap was held back
            // Pausing and resuming the page lets the button start the browser again.
            page.pause().resume(); // back from the browser, the button acts again
            dialog.layout.getRightButton().performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(page.get()).getNextStartedActivity().getAction());
            dialog.layout.getLeftButton().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.get().isFinishing());

            verify(callback);
            // An unknown action finishes the page at once.
            assertTrue(prompt(PayPromptPlugin.class, action, "other").get().isFinishing());
            // One code for each of the four rounds, in order: cancel, pay without pay info,
            // browser prompt closed, unknown action.
            assertEquals(Arrays.asList(106, 105, 101, 107), codes);
        } finally {
            UserInfoManager.getInstance().unregister(app.getPackageName(), 0);
            // Waits out the last debounce so later tests can verify.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the last verification's debounce
            ReflectionHelpers.setField(AuthenticManager.getInstance(), "appId", null); // kept from the player's account
            ReflectionHelpers.setField(AuthenticManager.getInstance(), "appName", null);
        }
    }

    /** OK ends the game's process: the test doesn't press it. */
    @Test
    public void errorPromptPageShowsTheMessageOrItsDefaultAndHoldsOnBack() throws Exception {
        ClientStart.start(app, true);
        // Runs once with a message and once with an empty one, which falls back to the default
        // text.
        for (String message : new String[]{"No network", ""}) {
            ActivityController<PageActivity> page = prompt(ErrorPromptPlugin.class, StringDecoder.decode(new byte[]{}, 228), message);
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(Base64CipherKt.decryptBase64(new byte[]{}, 129), dialog.layout.getTitleTextView().getText().toString());
            assertEquals(message.isEmpty() ? Base64CipherKt.decryptBase64(new byte[]{}, 156) : message,
                    dialog.layout.getContentView().getText().toString());
            // The error dialog has no left button, only the right one.
            assertNull(dialog.layout.getLeftButton());
            assertEquals(Base64CipherKt.decryptBase64(new byte[]{}, 62), dialog.layout.getRightButton().getText().toString());
            // Back on the dialog and on the page leaves both open.
            dialog.onBackPressed();
            page.get().onBackPressed();
            assertTrue(dialog.isShowing());
            assertFalse(page.get().isFinishing());
            // The dialog and page are closed by hand so the next round starts fresh.
            dialog.dismiss();
            page.pause().stop().destroy();
        }
    }

    /** The query's request method is a hidden name: it fails before it reaches the server. */
    @Test
    public void missedOrdersAreQueriedParsedAndHandedToTheGame() throws Exception {
        // One missed order with its order number and two trans-number fields.
        JSONObject order = new JSONObject().put(Base64CipherKt.decryptBase64(new byte[]{}, 26), "order-7")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 200), "t-7").put(Base64CipherKt.decryptBase64(new byte[]{}, 54), "t-7");
        JSONArray orders = new JSONArray().put(order);
        byte[] body = new JSONObject().put(StringDecoder.decode(new byte[]{}, 246), orders).toString()
                .getBytes(StandardCharsets.UTF_8);
        AtomicInteger hits = new AtomicInteger();
        // Port 0 makes the system pick a free local port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<OrderResultInfo> handed = new ArrayList<>();
        MissOrderManager manager = new MissOrderManager(app, handed::addAll);
        String failedTag = Base64CipherKt.decryptBase64(new byte[]{}, 185);
        try {
            // The query URL is pointed at the local server and set back to empty in finally.
            AppConfig.QUERY_MISS_ORDERS_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/orders";
            manager.requestMissOrders("1", "0");
            // Polls for the failure log every 50 ms, up to 5 s.
            for (int i = 0; i < 100 && ShadowLog.getLogsForTag(failedTag).isEmpty(); i++) {
                Thread.sleep(50);
            }
        } finally {
            AppConfig.QUERY_MISS_ORDERS_URL = "";
            server.stop(0);
        }
        assertFalse(ShadowLog.getLogsForTag(failedTag).isEmpty());
        // The failure came before any request reached the server.
        assertEquals(0, hits.get());

        // The same list goes straight to processing and reaches the game as one OrderResultInfo.
        manager.processMissOrders(orders.toString()); // the server's answer, as the query's parser hands it on
        assertEquals(1, handed.size());
        assertEquals("order-7", handed.get(0).getCpOrderNumber());
        // The processed order's trans number is now known to the manager.
        assertTrue(manager.containsAnyTransNo(Collections.singletonList("t-7")));
    }
}
