/*
 * Tests ProcessUtils.isMainProcess, which must report true only for a process named after the
 * package. The helper registers Robolectric's activity manager under the service name that
 * ProcessUtils asks the context for. Without that registration the check returns false instead of
 * throwing.
 */
package app.ad.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import app.crypto.text.Base64CipherKt;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The activity manager is looked up under a hidden name: register it under that name. */
    private ActivityManager registerActivityManager() {
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        // The shadow of the base context lets a system service be added under any name.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(Base64CipherKt.decryptBase64(new byte[]{}, 84), manager);
        return manager;
    }

    @Test
    public void mainProcessIsTheOneNamedAfterThePackage() {
        assertFalse(ProcessUtils.isMainProcess(app));
        registerActivityManager();
        assertTrue(ProcessUtils.isMainProcess(app));
    }

    @Test
    public void anotherProcessNameIsNotTheMainProcess() {
        ActivityManager manager = registerActivityManager();
        // A process with the current pid but a ":remote" suffix on the package name is not counted
        // as the main process.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null);
        shadowOf(manager).setProcesses(Collections.singletonList(info));
        assertFalse(ProcessUtils.isMainProcess(app));
    }
}
