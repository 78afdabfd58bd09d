/*
 * Starts the app as the launcher would: it finds the single launcher activity in the manifest,
 * runs it, and collects every visible text on its screen. It then lists the public fields of
 * ServiceLocator whose names end in "Module" and are set, prints all of this, and asserts that the
 * SDK is enabled, that the screen shows "Back end", and that two named modules exist.
 */
package host.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.core.sdk.SdkBootstrap;
import app.services.registry.ServiceLocator;

/**
 * The start: the application from the manifest, then its launcher activity.
 * Prints what the launched screen shows and which module each slot of the start holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theLauncherStartsAndTheSdkRunsItsModules() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher is expected; with more, which one to start would be ambiguous.
        assertEquals(1, launchers.size());
        // asSubclass throws if the resolved class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launched: " + launcher.getName());
        System.out.println("Screen shows: " + texts);
        List<String> modules = new ArrayList<>();
        // getFields covers only public fields, and each is read as a static, with no instance.
        for (Field field : ServiceLocator.class.getFields()) {
            if (field.getName().endsWith("Module") && field.get(null) != null) {
                modules.add(field.getName() + " = " + field.get(null).getClass().getName());
            }
        }
        System.out.println("Modules started: " + modules);

        assertTrue(SdkBootstrap.sdkEnabled);
        assertTrue(texts.contains("Back end"));
        assertNotNull(ServiceLocator.tertiaryModule);
        assertNotNull(ServiceLocator.appModule);
    }

    /**
     * A depth-first walk of the view tree. Each TextView, buttons included, is checked against its
     * own visibility only, not its parents'.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
