/*
 * Checks under Robolectric's default application that both OUID facades report not enabled and
 * give a null OUID, and that OuidManager stays uninitialized after init.
 */
package sdk.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.ouid.OuidManager;

@RunWith(RobolectricTestRunner.class)
public class OuidTest {

    @Test
    public void bothFacadesAnswerNotEnabledWithoutTheVendorProvider() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(OuidFacade.isEnabled(app));
        assertNull(OuidFacade.getOuid(app));

        OuidManager.init(app);
        assertFalse(OuidManager.isInitialized());
        assertNull(OuidManager.getOuid(app));
    }
}
