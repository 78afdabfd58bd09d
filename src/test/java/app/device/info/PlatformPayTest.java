package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pay.PaySdk;
import com.payment.vivo.VivoPayChannel;
import com.vivo.unionsdk.ClientStart;
import com.vivo.unionsdk.ui.PageActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.log.MmkvStore;
import app.ads.core.sdk.AdManager;
import app.crypto.text.StringDecoder;
import host.game.GameActivity;

/** The platform's pay runs through its client, whose web pay page stands in for the billing: closed unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayTest {

    private final Application app = RuntimeEnvironment.getApplication();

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
    }
}
