/*
 * Checks three parts of the platform layer. Config integers are read from the XML config held by
 * AdManager, and -1 is returned when there is no config, no key or no number. The confirm dialog
 * saves a flag in shared preferences and closes when confirmed. The app lifecycle service created
 * at start is an AppServiceImpl, and its calls set the popup controller's state.
 */
package ooo0o.o0O0OO0.o0O0OO0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.log.SpHelper;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.popup.core.PopupController;
import app.promo.config.XmlValueMap;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AppLifecycleListener;
import com.jh.hlzj.vivo.R;
import ooo0o.o0O0OO0.o0O0OO0.dialog.ConfirmDialog;
import ooo0o.o0O0OO0.o0O0OO0.service.AppServiceImpl;
import ooo0o.o0O0OO0.o0O0OO0.util.PlatformUtils;

@RunWith(RobolectricTestRunner.class)
public class PlatformAndServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configIntsComeFromTheXmlConfigOrFallBackToTheDefault() {
        // With no XML config set, every key falls back to -1.
        assertEquals(-1, PlatformUtils.getConfigInt("limit"));
        // One of the switches is read under a hidden key; the config holds it under the key's token.
        XmlValueMap config = XmlValueMap.fromXml("<config><limit>7</limit><mode>on</mode></config>");
        config.values.put(StringDecoder.decode(new byte[]{}, 151), "0");
        AdManager.getInstance().setXmlConfig(config);
        try {
            assertEquals(7, PlatformUtils.getConfigInt("limit"));
            // "on" is not a number, so this falls back to -1 as a missing key does.
            assertEquals(-1, PlatformUtils.getConfigInt("mode"));
            assertEquals(-1, PlatformUtils.getConfigInt("absent"));
            assertFalse(PlatformUtils.isFeatureEnabled());
            assertTrue(PlatformUtils.isSecondaryFeatureEnabled());
        } finally {
            // The config is static on AdManager, so it is cleared even when an assertion fails, to
            // keep it out of later tests.
            AdManager.getInstance().setXmlConfig(null);
        }
    }

    @Test
    public void confirmDialogSavesItsFlagOnConfirm() {
        // The preferences helper must be initialized before the flag can be read or written.
        SpHelper.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity, 0);
        dialog.show();
        String group = Base64CipherKt.decryptBase64(new byte[]{}, 150);
        String flag = Base64CipherKt.decryptBase64(new byte[]{}, 246);
        // The flag reads false, its default, until the confirm button is clicked.
        assertFalse(SpHelper.getBoolean(group, flag, false));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(SpHelper.getBoolean(group, flag, false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theStartCreatesTheAppServiceAndItDrivesThePopup() {
        // Set while the application starts, before the test runs.
        AppLifecycleListener service = ServiceLocator.appLifecycleListener;
        assertTrue(service instanceof AppServiceImpl);
        PopupController popup = PopupController.getInstance();
        // Disabling the service leaves the popup hidden; only showApproveDialog shows it.
        service.setEnabled(false);
        assertFalse(popup.showing);
        service.showApproveDialog();
        assertTrue(popup.showing);
        service.applyWindowFlags();
        assertTrue(popup.polling);
        service.releaseResources();
        // Releasing resources leaves the controller's stored layout params equal to the ones it
        // reports.
        assertEquals(popup.getLayoutParams(), popup.layoutParams);
    }
}
