/*
 * Drives the game's account glue on a Robolectric application after ClientStart has brought up the
 * platform client. One test feeds login, logout and cancel results into AccountLoginManager and
 * checks that they reach the callback registered through LoginManager, in order, with the token
 * absent from every log line. Another checks that agreePrivacy turns SdkConfigManager on, and that
 * a repeat on the same LoginManager does not turn it back on once it has been configured off. The
 * last checks that token listeners hear a token either at once or after a wait, and no more than
 * once each.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.unionsdk.cookie.AccountLoginManager;
import com.vivo.unionsdk.cookie.SdkConfigManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import account.login.LoginManager;
import app.ad.log.MmkvStore;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.crypto.text.codec.impl.TextDecoder;
import app.sdk.base.common.account.login.callback.AccountCallback;

/** The game's account glue over the platform client (the web client: the service app is absent). */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registeredCallbackHearsLoginLogoutAndCancel() throws Exception {
        // Passing true starts the client with privacy already agreed.
        ClientStart.start(app, true);
        // setup runs create, start and resume, so the callback is registered against a live,
        // resumed activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new CopyOnWriteArrayList<>();
        LoginManager.getInstance().register(game, new AccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userName) {
                events.add(openId + " " + authToken + " " + userName);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                events.add("logout " + reason);
            }
        });
        // Runs the UI thread's queued work, so registration has settled before results are
        // dispatched.
        ClientStart.idle();
        Map<String, String> account = new HashMap<>();
        // These are the three keys PluginConfig.fromMap reads. The expected "open-game token-1
        // Player" shows they feed openId, authToken and userName in that order.
        account.put(StringDecoder.decode(new byte[]{}, 0x80), "open-game");
        account.put(Base64CipherKt.decryptBase64(new byte[]{}, 0x8c), "token-1");
        account.put(StringDecoder.decode(new byte[]{}, 0x55), "Player");
        // As traced by the expected events, a first argument of 0 gives a login carrying the
        // config, 2 a logout whose reason is the third argument (3), and 1 a cancel.
        AccountLoginManager.getInstance().dispatchLoginResult(0, PluginConfig.fromMap(account), 0);
        AccountLoginManager.getInstance().dispatchLoginResult(2, null, 3);
        AccountLoginManager.getInstance().dispatchLoginResult(1, null, 0);
        assertEquals(Arrays.asList("open-game token-1 Player", "logout 3", "cancel"), events);
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("token-1"))); // the token stays out of the log
    }

    @Test
    public void privacyAgreementReachesTheClientOnce() throws Exception {
        // The finally block re-enables the config so later tests in the same process find the
        // client on.
        try {
            ClientStart.start(app, false);
            // Started without agreement, the config begins disabled.
            assertFalse(SdkConfigManager.getInstance().isEnabled());
            AdManager.getInstance().init();
            LoginManager login = new LoginManager();
            login.agreePrivacy(app);
            ClientStart.idle();
            assertTrue(SdkConfigManager.getInstance().isEnabled());

            // After configure turns it off, the second agreePrivacy leaves it off, which shows the
            // agreement is passed on only once.
            SdkConfigManager.getInstance().configure(false, 1);
            login.agreePrivacy(app);
            ClientStart.idle();
            assertFalse(SdkConfigManager.getInstance().isEnabled());
        } finally {
            SdkConfigManager.getInstance().configure(true, 1);
        }
    }

    @Test
    public void tokenListenersHearTheTokenOnceAtOnceOrAfterTheWait() {
        MmkvStore.init(app);
        // This flag decides whether addListener answers straight away or only after a delay.
        String readyKey = StringDecoder.getStringNo(new byte[]{}, 66);
        LoginManager login = new LoginManager();
        List<String> tokens = new CopyOnWriteArrayList<>();
        login.setToken("channel-1");
        // With a token set and the flag true, addListener calls the listener synchronously, before
        // it returns.
        MmkvStore.putBoolean(readyKey, true);
        login.addListener(tokens::add);
        assertEquals(Collections.singletonList("channel-1"), tokens);

        MmkvStore.putBoolean(readyKey, false);
        // With the flag false and no token set, the new listener is not answered at once. It later
        // gets the value stored under this key.
        MmkvStore.putString(TextDecoder.decode(new byte[]{}, 47), "stored-1");
        login.setToken(null);
        login.addListener(tokens::add);
        assertEquals(1, tokens.size());
        // Advancing the main looper by two seconds runs the delayed task, which delivers
        // "stored-1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("channel-1", "stored-1"), tokens);
        // Both listeners have heard a token already, so this result reaches neither and the count
        // stays at 2.
        login.notifyResult("later"); // each listener hears once
        assertEquals(2, tokens.size());
    }
}
