package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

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
        PayTests.nameDialogResources();
        manager = PayTests.newPayManager();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().setCurrentActivity(null);
        AdManager.getInstance().applicationAttachBaseContext(app, HiddenResourceNames.context(app));
        ShadowDialog.reset();
    }

    @After
    public void restoreContext() {
        AdManager.getInstance().applicationOnCreate(app);
        AdManager.getInstance().setCurrentActivity(game);
    }

    /** The popup's choice goes on as an order whose keys are hidden: without its price the pay manager refuses it. */
    @Test
    public void payPopupLetsThePlayerChooseBetweenTwoReadyChannels() {
        PayTests.initChannels(manager, game, com.talletra.pay.popup.PayChannel.class, PayTests.Channel11.class,
                PayTests.Channel10.class);
        PaySdk.startPay(PayTests.order(13, 600));

        PopupDialog popup = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.confirmView.getVisibility());
        assertEquals(View.VISIBLE, popup.cancelButton.getVisibility());
        assertNotNull(popup.confirmListener);
        assertNotNull(popup.cancelListener);

        popup.confirmView.performClick();
        assertEquals(Collections.singletonList("1 0"), PayTests.RESULTS);
        assertTrue(PayTests.PAID.isEmpty());

        PayTests.RESULTS.clear();
        PayTests.initChannels(manager, game, com.talletra.pay.popup.PayChannel.class);
        PaySdk.startPay(PayTests.order(13, 600)); // neither other channel is ready
        assertEquals(Collections.singletonList("1 13"), PayTests.RESULTS);
    }

    @Test
    public void payFailDialogOffersTheOtherChannels() {
        PayTests.initChannels(manager, game, PayTests.Channel11.class, PayTests.Channel10.class);
        PayConfig failed = new PayConfig(PayTests.order(107, 600));
        OrderPayHelper.getInstance().showPayFailDialog(HiddenResourceNames.context(game), failed);

        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.leftButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.rightButton.getVisibility());
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("2 107"), PayTests.RESULTS);

        manager.payChannels.remove(manager.findChannel(10));
        ShadowDialog.reset();
        OrderPayHelper.getInstance().showPayFailDialog(HiddenResourceNames.context(game), failed);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Collections.singletonList("11 600"), PayTests.PAID);
    }
}
