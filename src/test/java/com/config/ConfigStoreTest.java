/*
 * Checks that ConfigStore reads values from the JSON the game holds, and only once AdManager
 * reports ready. Before that it answers an empty string; after it, it answers a string value, a
 * number as text ("3"), and an empty string for a key not in the JSON.
 */
package com.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    /** The game holds the config JSON under the hidden key; the store reads nothing from it until the SDK is ready. */
    @Test
    public void answersEmptyBeforeTheSdkIsReadyAndReadsAJsonValueAfter() {
        boolean ready = AdManager.getInstance().isReady();
        String key = Base64CipherKt.decryptBase64(new byte[]{}, 54);
        GameActivity.holdConfig(key, "{\"music\":\"on\",\"level\":3}");
        try {
            AdManager.getInstance().setContextReady(false);
            assertEquals("", ConfigStore.getValue("music"));
            AdManager.getInstance().setContextReady(true);
            assertEquals("on", ConfigStore.getValue("music"));
            assertEquals("3", ConfigStore.getValue("level"));
            assertEquals("", ConfigStore.getValue("missing"));
        } finally {
            // Clears the held config and restores readiness so other tests see the earlier state.
            GameActivity.holdConfig(key, "");
            AdManager.getInstance().setContextReady(ready);
        }
    }
}
