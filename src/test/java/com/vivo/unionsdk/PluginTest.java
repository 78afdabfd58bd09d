/*
 * Checks plugin handling: PluginLoader's version gate, the remote upgrade check's failure path,
 * and PluginInfo's ordering and JSON round trip. The version test tells the two refusals apart by
 * whether anything was logged under the version tag.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.unionsdk.modules.installer.PluginInfo;
import com.vivo.unionsdk.plugin.load.PluginLoader;
import com.vivo.unionsdk.plugin.upgrade.remote.UpgradeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void pluginBelowTheMinimumVersionIsRejected() {
        String versionTag = StringDecoder.decode(new byte[]{}, 27);
        PluginInfo info = new PluginInfo();
        info.packageName = "plugin";
        info.downloadUrl = app.getFilesDir() + "/plugin.apk";
        info.minVersion = 1;
        // At 4771 loading fails with a version log line. At 4772 it still fails, but without that
        // line. So 4772 clears the version check and is refused later for another reason.
        info.versionCode = 4771;
        assertFalse(PluginLoader.loadPlugin(app, info));
        assertTrue(logged(versionTag));

        // Clears captured logs so the second attempt is judged on its own output.
        ShadowLog.clear();
        info.versionCode = 4772;
        assertFalse(PluginLoader.loadPlugin(app, info));
        assertFalse(logged(versionTag));
    }

    /** The update server's address is hidden: the check asks, gets no answer, and installs nothing. */
    @Test
    public void upgradeCheckAsksTheUpdateServer() throws Exception {
        // checkUpdate returns before the request finishes, so the loop below polls up to 100
        // times, 50 ms apart, for the failure tag.
        UpgradeManager.checkUpdate(app);
        String failureTag = StringDecoder.decode(new byte[]{}, 142);
        for (int i = 0; i < 100 && !logged(failureTag); i++) {
            Thread.sleep(50);
        }
        assertTrue(logged(failureTag));
        // No line under the second tag shows nothing went on to be installed.
        assertFalse(logged(Base64CipherKt.decryptBase64(new byte[]{}, 43)));
    }

    @Test
    public void pluginInfoOrdersByVersionAndReadsAndWritesJson() throws Exception {
        PluginInfo older = new PluginInfo();
        older.versionCode = 4800;
        PluginInfo newer = new PluginInfo();
        newer.versionCode = 4900;
        newer.packageName = "plugin";
        newer.fileName = "d41d8cd9";
        List<PluginInfo> infos = new ArrayList<>(Arrays.asList(newer, older));
        // Sorting uses PluginInfo's own ordering, which puts 4800 before 4900, ascending by
        // versionCode.
        Collections.sort(infos);
        assertEquals(Arrays.asList(older, newer), infos);

        // toJson returns a string, parsed back to check the package name and version under their
        // keys.
        JSONObject written = new JSONObject(PluginInfo.toJson(newer));
        assertEquals("plugin", written.getString(Base64CipherKt.decryptBase64(new byte[]{}, 82)));
        assertEquals(4900, written.getInt(StringDecoder.decode(new byte[]{}, 16)));

        // A stored record with six fields, including a count of 10 and a true flag. fromJson maps
        // the true flag to forceUpdate.
        JSONObject stored = new JSONObject()
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 161), "plugin")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 149), 4900)
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 248), 1)
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 169), "d41d8cd9")
                .put(StringDecoder.decode(new byte[]{}, 173), 10)
                .put(StringDecoder.decode(new byte[]{}, 6), true);
        // fromJson returns non-null for this complete record, and the asserted fields come back
        // unchanged.
        PluginInfo read = PluginInfo.fromJson(stored.toString());
        assertNotNull(read);
        assertEquals("plugin", read.packageName);
        assertEquals(4900, read.versionCode);
        assertEquals("d41d8cd9", read.fileName);
        assertTrue(read.forceUpdate);
    }
}
