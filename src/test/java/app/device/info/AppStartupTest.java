/*
 * Checks that the start-up lifecycle module initialises the configured pay plug-in, and records
 * the privacy agreement, only once the process is recognised as the main one. The test first
 * resets the pay manager's plug-in state and the login singleton. It then calls
 * onApplicationCreated twice: before and after the activity manager is registered under the
 * decoded service name in the shadow context.
 */
package app.device.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;

import com.talletra.plugin.base.PayPlugin;
import com.talmetec.AppStartup;
import com.vivo.unionsdk.ClientStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import account.login.LoginManager;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.services.registry.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The plug-in list's tag names are hidden: the test names the plug-in as the config would. */
    @Test
    public void agreesPrivacyWhenStartedInTheMainProcess() throws Exception {
        ClientStart.start(app, true); // the agreement goes to the platform's client
        PayManager manager = PayManager.getInstance();
        // Clearing both the list and the loaded flag makes the manager load plug-ins again from
        // pluginClassNames.
        manager.payPlugins.clear();
        manager.pluginsLoaded = false;
        PayManager.pluginClassNames.clear();
        PayManager.pluginClassNames.add(AppStartup.class.getName());
        // With the singleton dropped, getInstance builds a fresh LoginManager whose privacyAgreed
        // starts false.
        LoginManager.instance = null;
        AdManager.getInstance().init(); // the game has enabled the SDK

        ServiceLocator.intentModule.onAttachBaseContext(app, app.getBaseContext());
        ServiceLocator.intentModule.onApplicationCreated(app); // not taken for the main process: its name lookup is hidden
        PayPlugin plugin = manager.payPlugins.get(0);
        assertFalse(plugin.isInited());
        assertFalse(LoginManager.getInstance().privacyAgreed);

        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Once this service is registered, the second onApplicationCreated call can resolve the
        // process and take the main-process path.
        context.setSystemService(Base64CipherKt.decryptBase64(new byte[]{}, 84), app.getSystemService(ActivityManager.class));
        ServiceLocator.intentModule.onApplicationCreated(app);
        assertTrue(plugin.isInited());
        assertTrue(LoginManager.getInstance().privacyAgreed);
        // Idling the main looper for 200 ms runs work due in that time, so it does not spill into
        // later tests.
        PayManager.pluginClassNames.clear();
        PayTests.idle(200);
    }
}
