/*
 * Checks the device id manager, set up so that its last lookup lies far in the past. It derives a
 * non-empty id, a second such manager gives the same id, and the id is kept in MMKV under the
 * manager's key.
 */
package app.deviceid.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.log.MmkvStore;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    /** A manager whose first lookup was long enough ago that it derives the id now. */
    private static DeviceIdManager retrying() {
        DeviceIdManager manager = new DeviceIdManager();
        // One millisecond after the epoch puts the last attempt long before now, so the lookup
        // runs at once.
        manager.lastAttemptTime = 1;
        return manager;
    }

    @Test
    public void derivesAStableIdAndStoresIt() {
        AdManager.getInstance().init();
        String id = retrying().getDeviceId();
        assertFalse(TextUtils.isEmpty(id));
        // A second manager must return the same id, whether it derives it again or reads the
        // stored one.
        assertEquals(id, retrying().getDeviceId());
        assertEquals(id, MmkvStore.getString(Base64CipherKt.decryptBase64(new byte[]{}, 126), ""));
    }
}
