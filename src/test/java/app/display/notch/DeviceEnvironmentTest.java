package app.display.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.env.RootChecker;

@RunWith(RobolectricTestRunner.class)
public class DeviceEnvironmentTest {

    @Test
    public void safeAreaIsTheVisibleFrameWithoutACutout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible, DisplayCutoutUtils.getSafeAreaRect(activity));
        assertFalse(DisplayCutoutUtils.hasNotch(activity));

        Activity unattached = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(DisplayCutoutUtils.hasNotch(unattached));
    }

    @Test
    public void rootCheckerFindsNoRootWhereItsShellCommandCannotRun() {
        assertFalse(RootChecker.INSTANCE.isRooted(RuntimeEnvironment.getApplication()));
    }
}
