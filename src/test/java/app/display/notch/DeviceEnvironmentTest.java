/*
 * Checks the notch helpers and the root check under Robolectric. Without a cutout, the safe area
 * equals the window's visible display frame and no notch is reported, even for an activity that
 * has never been set up. With a cutout placed in the view root's last insets and the SDK level set
 * to 28, the safe area moves down by the cutout's top inset and a notch is reported.
 */
package app.display.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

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

        // This activity is only created, never started or resumed, so it has not gone through the
        // full setup the first one had.
        Activity unattached = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(DisplayCutoutUtils.hasNotch(unattached));
    }

    @Test
    public void apiLevel28TakesTheNotchAndSafeAreaFromThePlatformCutout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Safe insets of 80 at the top, with one bounding rect 100 wide and 80 high in the
        // top-left corner.
        DisplayCutout cutout = new DisplayCutout(new Rect(0, 80, 0, 0), Collections.singletonList(new Rect(0, 0, 100, 80)));
        // The cutout goes into the view root's last insets, so the helper finds it as the window's
        // current cutout.
        ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets",
                new WindowInsets.Builder().setDisplayCutout(cutout).build());
        Rect expected = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(expected);
        // The expected area is the visible frame with its top pushed down by the cutout's 80; a
        // visible top of 0 becomes 80.
        expected.top += 80;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 so the helper takes the platform cutout path; the finally block
        // restores it for the other tests in the same process.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertEquals(expected, DisplayCutoutUtils.getSafeAreaRect(activity));
            assertTrue(DisplayCutoutUtils.hasNotch(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void rootCheckerFindsNoRootWhereItsShellCommandCannotRun() {
        assertFalse(RootChecker.INSTANCE.isRooted(RuntimeEnvironment.getApplication()));
    }
}
