/*
 * Tests PayManager through PaySdk across four areas. These are loading the configured channels and
 * choosing the default pay type, refusing unknown channels and orders over the age-based spending
 * limit, the exit dialog's two buttons, and the lifecycle module passing the game activity's new
 * intents and results to the channels. Each test starts from PayTests.newPayManager and creates
 * channels from class names with PayTests.initChannels.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.jh.hlzj.vivo.R;
import com.pay.PaySdk;
import com.payment.vivo.VivoPayChannel;
import com.talletra.pay.base.PayChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.services.registry.ServiceLocator;
import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private PayManager manager;
    private Activity game;

    @Before
    public void setUp() {
        manager = PayTests.newPayManager();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The config's tag names are hidden, so the test names the channels and market types as the config would. */
    @Test
    public void initLoadsTheConfiguredChannelsAndPicksTheDefaultPayType() {
        // Maps the config's market names to pay types before computeMarketType derives the market
        // type from them.
        manager.payTypeMap.put("platform", 107);
        manager.payTypeMap.put("popup", 13);
        manager.computeMarketType();
        // Drains the native calls recorded so far, so the check below sees only those made during
        // init.
        GameActivity.takeCalls();
        // String is listed but is not a pay channel; the assertion below expects only three
        // channels, in config order: 107, 13 and 11.
        PayTests.initChannels(manager, game, VivoPayChannel.class, com.talletra.pay.popup.PayChannel.class,
                PayTests.Channel11.class, String.class);

        List<Integer> types = new ArrayList<>();
        for (PayChannel channel : manager.payChannels) {
            assertTrue(channel.isInited());
            types.add(channel.getPayType());
        }
        assertEquals(Arrays.asList(107, 13, 11), types);
        assertEquals(107, manager.getDefaultPayType());
        assertEquals(107, PaySdk.getDefaultPayType2());
        String fees = manager.findChannel(107).getFeeInfoString();
        // Init reports the platform channel's fee string to the game's native side; the check
        // matches the recorded call text.
        assertTrue(GameActivity.takeCalls().contains("PaySdk.xZiTwqZwn(107, " + fees + ")"));
        // The popup channel's fee info holds an item "gem60" with version 60.
        assertEquals(60, manager.findChannel(13).getFeeInfo().getFirstItemByKey("gem60").getVersion());
    }

    @Test
    public void payWithAnUnknownChannelOrOverTheSpendingLimitIsRefused() {
        // At age level "12", an order of 6000 is over the spending limit and one of 600 is not.
        PayTests.setAgeLevel("12");
        PayTests.initChannels(manager, game, PayTests.Channel11.class);
        PaySdk.startPay(PayTests.order(55, 600));
        PaySdk.startPay(PayTests.order(11, 6000));
        // Idling the main looper runs the posted work that shows the limit's tip dialog.
        shadowOf(Looper.getMainLooper()).idle();

        // The unknown type 55 and the over-limit order on 11 each end with code 1, in call order.
        assertEquals(Arrays.asList("1 55", "1 11"), PayTests.RESULTS);
        assertTrue(PayTests.PAID.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the limit's tip

        PaySdk.startPay(PayTests.order(11, 600));
        assertEquals(Collections.singletonList("11 600"), PayTests.PAID);
    }

    @Test
    public void exitDialogCancelsOrRunsTheGamesExitCallback() {
        List<String> exits = new ArrayList<>();
        OrderPayHelper.getInstance().setGameExitCallback(() -> exits.add("exit"));
        // The right button is clicked first, in the round where nothing should run; the left
        // button follows, so exactly one exit is recorded.
        for (int button : new int[]{R.id.tv_right_btn, R.id.tv_left_btn}) {
            PaySdk.openExitGame2();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            if (button == R.id.tv_right_btn) {
                assertFalse(dialog.isShowing());
                assertTrue(exits.isEmpty());
            }
        }
        assertEquals(Collections.singletonList("exit"), exits);
    }

    /** A channel that notes the game activity's new intents and results. */
    public static class ListeningChannel extends PayTests.Channel10 {
        /**
         * Static and shared across instances, so the test clears it before use.
         */
        static final List<String> HEARD = new ArrayList<>();

        @Override
        public void onNewIntent(Intent intent) {
            HEARD.add("intent " + intent.getAction());
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            HEARD.add("result " + requestCode);
        }
    }

    @Test
    public void theStartsIntentModuleHandsTheGamesIntentsAndResultsToTheChannels() {
        // The module registered in ServiceLocator must be LifecycleServiceImpl for the activity's
        // events to reach the channels.
        assertTrue(ServiceLocator.intentModule instanceof LifecycleServiceImpl);
        ListeningChannel.HEARD.clear();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        PayTests.initChannels(manager, controller.get(), ListeningChannel.class);
        // A new intent and then a result for request code 7 should reach the channel in that
        // order.
        controller.newIntent(new Intent("game.action"));
        controller.get().startActivityForResult(new Intent("pick"), 7);
        shadowOf(controller.get()).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("intent game.action", "result 7"), ListeningChannel.HEARD);
    }
}
