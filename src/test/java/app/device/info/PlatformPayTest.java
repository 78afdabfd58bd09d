package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.pay.PaySdk;
import com.payment.vivo.VivoPayChannel;
import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.unionsdk.ClientStart;
import com.vivo.unionsdk.cookie.AccountLoginManager;
import com.vivo.unionsdk.impl.LocalSdkImpl;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.ui.PageActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import account.login.LoginManager;
import app.ad.log.MmkvStore;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import host.game.GameActivity;
import host.game.GameStart;

/** The platform's pay runs through its client, whose web pay page stands in for the billing: closed unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The login check runs in the main process only and looks the launcher up: both rest on hidden names. */
    private void nameTheMainProcessAndLauncher() {
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(Base64CipherKt.decryptBase64(new byte[]{}, 84), app.getSystemService(ActivityManager.class));
        IntentFilter launcher = new IntentFilter(StringDecoder.decode(new byte[]{}, 249));
        launcher.addCategory(StringDecoder.decode(new byte[]{}, 225));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, GameActivity.class), launcher);
    }

    private VivoPayChannel startTheGame(PayManager manager) throws InterruptedException {
        GameStart.start(app);
        return (VivoPayChannel) manager.findChannel(VivoPayChannel.PAY_TYPE);
    }

    private static Object platformClient() {
        return ReflectionHelpers.getField(SdkClientManager.getDispatcher(SdkClientManager.getInstance()), "sdkClient");
    }

    @Test
    public void theStartInitsThePlatformChannelOnTheGamesActivityAndItsLoginCheckLogsThePlayerIn() throws Exception {
        nameTheMainProcessAndLauncher();
        PayManager manager = PayTests.newPayManagerWithPlatformChannel();
        VivoPayChannel channel = startTheGame(manager);
        assertTrue(manager.isExitGame());
        assertTrue(manager.isMoreGame());
        assertNotNull(manager.primaryCallback);
        assertTrue(LoginManager.getInstance().privacyAgreed);
        // the start-up's end lets the channel's poll go on to its login check, on the poll's thread
        for (int i = 0; i < 250 && PayTests.platformCalls("login") == 0; i++) {
            Thread.sleep(20);
        }
        PayTests.stopPolling(channel);
        assertEquals(1, PayTests.platformCalls("login"));
        ClientStart.idle(); // the client takes the queued login
    }

    /** On a later start (privacy agreed, channel info kept) the handler is the first call after the client's init. */
    @Test
    public void aMissedOrderHandlerRegisteredRightAfterThePlatformClientsInitIsKept() throws Exception {
        PayManager manager = PayTests.newPayManagerWithPlatformChannel();
        LoginManager.getInstance().privacyAgreed = true;
        MmkvStore.putBoolean(Base64CipherKt.decryptBase64(new byte[]{}, 144), true);
        try {
            PayTests.stopPolling(startTheGame(manager));
        } finally {
            MmkvStore.remove(Base64CipherKt.decryptBase64(new byte[]{}, 144));
        }
        assertTrue(platformClient() instanceof LocalSdkImpl); // the service app is absent: the web client
        assertNotNull(ReflectionHelpers.getField(platformClient(), "eventHandler"));
    }

    @Test
    public void aLoginOnRequestGoesToThePlatformsWebClient() throws Exception {
        PayManager manager = PayTests.newPayManagerWithPlatformChannel();
        PayTests.stopPolling(startTheGame(manager)); // not taken for the main process here: no login check of its own
        assertEquals(0, PayTests.platformCalls("login"));
        PaySdk.triggerLogin(true);
        assertEquals(1, PayTests.platformCalls("login"));
        assertTrue(platformClient() instanceof LocalSdkImpl);
        ClientStart.idle(); // the web client takes the queued login
    }

    /** A pay with no saved order number logs the player in first and goes on once, at that login; later logins pay nothing. */
    @Test
    public void aPayWaitingForTheLoginGoesOnAtThatLoginOnly() throws Exception {
        PayManager manager = PayTests.newPayManagerWithPlatformChannel();
        PayTests.stopPolling(startTheGame(manager));
        PaySdk.startPay(PayTests.order(107, 60));
        assertEquals(1, PayTests.platformCalls("login"));
        // the login keeps its token under a hidden key; the pay reads it under another hidden name, where the test keeps it
        MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 48), "player-token");
        Map<String, String> account = new HashMap<>();
        account.put(StringDecoder.decode(new byte[]{}, 0x80), "open-game");
        account.put(Base64CipherKt.decryptBase64(new byte[]{}, 0x8c), "player-token");
        try {
            for (int login = 0; login < 2; login++) {
                AccountLoginManager.getInstance().dispatchLoginResult(0, PluginConfig.fromMap(account), 0);
                PayTests.idle(500);
                ClientStart.idle();
            }
        } finally {
            MmkvStore.remove(StringDecoder.decode(new byte[]{}, 48));
        }
        assertEquals(1, PayTests.platformCalls("payV2"));
    }

    @Test
    public void startPayReachesThePlatformChannelWhoseUnpaidAnswerFailsThePay() throws Exception {
        ClientStart.start(app, true);
        PayManager manager = PayTests.newPayManager();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().setCurrentActivity(game);
        // the channel pays once the player logged in; its login's token is kept under a hidden key
        MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 48), "player-token");
        PayTests.initChannels(manager, game, VivoPayChannel.class);
        GameActivity.takeCalls();

        PaySdk.startPay(PayTests.order(107, 60));
        PayTests.idle(500);
        assertTrue(PayTests.RESULTS.isEmpty());

        Intent page = new Intent(app, PageActivity.class).putExtra(PageActivity.EXTRA_URL, "https://pay.example/page")
                .putExtra(StringDecoder.decode(new byte[]{}, 15), "1");
        Robolectric.buildActivity(PageActivity.class, page).setup().pause().stop().destroy();
        PayTests.idle(200);
        assertEquals(Collections.singletonList("2 107"), PayTests.RESULTS); // 2: not paid
        assertTrue(GameActivity.takeCalls().contains("PaySdk.gQEUkL("));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("player-token"))); // the token stays out of the log
    }
}
