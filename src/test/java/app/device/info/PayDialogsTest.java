/*
 * Tests the pay popup and the pay-fail dialog, which find their layout and views by hidden names
 * resolved through HiddenResourceNames. Before each test, setUp resets the pay manager, clears the
 * current activity and attaches a wrapper context whose resources know those names. After each
 * test, restoreContext restores the application and the game activity. Outcomes are read from
 * PayTests.RESULTS ("code payType") and PayTests.PAID ("payType amount").
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.jh.hlzj.vivo.R;
import com.pay.PaySdk;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ads.core.sdk.AdManager;
import app.crypto.core.common.text.StringCipher;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PayDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PayManager manager;
    private Activity game;

    /**
     * The pay popup is built on the SDK's context (the game's activity once there is one): for the test, no activity
     * and a base context whose resources know the hidden names.
     */
    @Before
    public void setUp() {
        // Registers the popup's and pay-fail dialog's names in the shared map; the layout test
        // overrides some of them.
        PayTests.nameDialogResources();
        manager = PayTests.newPayManager();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().setCurrentActivity(null);
        AdManager.getInstance().applicationAttachBaseContext(app, HiddenResourceNames.context(app));
        // Clears earlier dialogs so getLatestDialog returns only one this test opened, or null.
        ShadowDialog.reset();
    }

    @After
    public void restoreContext() {
        // Puts back the application context and the game activity for tests that run after this
        // class.
        AdManager.getInstance().applicationOnCreate(app);
        AdManager.getInstance().setCurrentActivity(game);
    }

    /** The popup's choice goes on as an order whose keys are hidden: without its price the pay manager refuses it. */
    @Test
    public void payPopupLetsThePlayerChooseBetweenTwoReadyChannels() {
        // The popup channel plus channels 11 and 10; both of those are ready right after init
        // because OtherChannel.init calls onInitFinish at once.
        PayTests.initChannels(manager, game, com.talletra.pay.popup.PayChannel.class, PayTests.Channel11.class,
                PayTests.Channel10.class);
        // An order for pay type 13 with price 600.
        PaySdk.startPay(PayTests.order(13, 600));

        PopupDialog popup = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.confirmView.getVisibility());
        assertEquals(View.VISIBLE, popup.cancelButton.getVisibility());
        assertNotNull(popup.confirmListener);
        assertNotNull(popup.cancelListener);

        // The confirmed order reaches the pay manager without its price, so the pay ends with code
        // 1 and pay type 0, and no test channel is paid.
        popup.confirmView.performClick();
        assertEquals(Collections.singletonList("1 0"), PayTests.RESULTS);
        assertTrue(PayTests.PAID.isEmpty());

        PayTests.RESULTS.clear();
        // Only the popup channel is initialised this time.
        PayTests.initChannels(manager, game, com.talletra.pay.popup.PayChannel.class);
        PaySdk.startPay(PayTests.order(13, 600)); // neither other channel is ready
        // The pay ends at once with code 1 for type 13, and no channel is asked to pay.
        assertEquals(Collections.singletonList("1 13"), PayTests.RESULTS);
    }

    /** The popup's layout found by id has the pay-fail dialog's shape: the test names that one's views for it. */
    @Test
    public void payPopupShowsInTheLayoutFoundById() {
        // nameDialogResources registered this layout name as 0; here it maps to the pay-fail
        // layout, and the following lines map the popup's hidden view names onto that layout's
        // views.
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 217), R.layout.pay_fail);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 46), StringCipher.decode(new byte[]{}, 26), R.id.pay_fail_content);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 30), R.id.pay_fail_image);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 248), R.id.pay_fail_left);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 239), R.id.pay_fail_right);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 17), R.id.pay_fail_close);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 100), StringCipher.decode(new byte[]{}, 191), R.id.pay_fail_bottom);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 76), StringCipher.decode(new byte[]{}, 34), R.id.pay_fail_side);
        PayTests.initChannels(manager, game, com.talletra.pay.popup.PayChannel.class, PayTests.Channel11.class,
                PayTests.Channel10.class);
        PaySdk.startPay(PayTests.order(13, 600));

        PopupDialog popup = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup still shows with this layout, and its progressText stays null.
        assertNull(popup.progressText);
    }

    @Test
    public void payFailDialogOffersTheOtherChannels() {
        // Two ready channels, 11 and 10, and no popup channel; the failed order is for type 107.
        PayTests.initChannels(manager, game, PayTests.Channel11.class, PayTests.Channel10.class);
        PayConfig failed = new PayConfig(PayTests.order(107, 600));
        // The dialog is built on the game activity, wrapped so its resources know the hidden
        // names.
        OrderPayHelper.getInstance().showPayFailDialog(HiddenResourceNames.context(game), failed);

        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.leftButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.rightButton.getVisibility());
        // Closing the dialog ends the pay as failed: code 2 for type 107.
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("2 107"), PayTests.RESULTS);

        // With only channel 11 left as an alternative, no dialog is shown and the order goes
        // straight to that channel with its 600.
        manager.payChannels.remove(manager.findChannel(10));
        ShadowDialog.reset();
        OrderPayHelper.getInstance().showPayFailDialog(HiddenResourceNames.context(game), failed);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Collections.singletonList("11 600"), PayTests.PAID);

        manager.payChannels.remove(manager.findChannel(11)); // no other channel: the pay ends as failed
        // Clears the earlier "2 107" so the next assertion sees only the result of this call.
        PayTests.RESULTS.clear();
        OrderPayHelper.getInstance().showPayFailDialog(HiddenResourceNames.context(game), failed);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Collections.singletonList("2 107"), PayTests.RESULTS);
    }
}
