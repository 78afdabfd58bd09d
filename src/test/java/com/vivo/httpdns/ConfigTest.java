/*
 * Checks how SharedPrefsBase subclasses persist annotated fields. Typed maps a short and a string
 * set to the prefs named by PrefField, in the file named by PrefFile. Config does the same for the
 * resolver's settings. Each write reads with readAll, changes fields and commits, and a fresh
 * instance read with readAll must see the change. The last test starts a resolver whose backup
 * domain is a LocalDns server, then polls until the fetched settings replace the saved ones.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.SharedPrefsBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.text.StringDecoder;
import app.crypto.text.strings.decoder.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The prefs land in shared_prefs/typed.xml, which the string-set test reads as a raw file.
     */
    @SharedPrefsBase.PrefFile("typed")
    static class Typed extends SharedPrefsBase {
        @PrefField("count")
        short count;
        @PrefField("tags")
        Set<String> tags = new HashSet<>();

        Typed(Context context) {
            super(context, null);
        }
    }

    @Test
    public void shortFieldIsWrittenAndReadBack() {
        Typed typed = (Typed) new Typed(app).readAll();
        typed.count = 7;
        assertTrue(typed.commit());
        // SharedPreferences has no short type, so this shows the value is stored in a form readAll
        // turns back into the short 7.
        assertEquals(7, ((Typed) new Typed(app).readAll()).count);
    }

    @Test
    public void changedStringSetIsSavedToTheFile() throws Exception {
        Typed typed = (Typed) new Typed(app).readAll();
        typed.tags.add("first");
        assertTrue(typed.commit());
        Typed again = (Typed) new Typed(app).readAll();
        // The second instance adds to the set it read back; checking the raw XML shows the changed
        // set reached the file.
        again.tags.add("second");
        assertTrue(again.commit());
        File file = new File(app.getDataDir(), "shared_prefs/typed.xml");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("second"));
    }

    @Test
    public void annotatedFieldsAreWrittenAndReadBack() {
        Config config = LocalDns.config(app, "saved").setProvider(3).setStrategy(1).setMonitorSwitch(true);
        config.setWhiteList("[\"api.test\"]");
        config.setUpdateTime(42L);
        assertTrue(config.commit());

        Config read = LocalDns.config(app, "saved");
        assertEquals(3, read.getProvider());
        assertEquals(1, read.getStrategy());
        assertTrue(read.isMonitorEnabled());
        assertEquals(Collections.singletonList("api.test"), read.getWhiteList());
        assertTrue(read.shouldShiftServer());
    }

    /** The config server is the saved config's backup domain; the answer is built under ConfigTask's keys. */
    @Test
    public void expiredConfigIsFetchedFromTheServer() throws Exception {
        JSONObject account = new JSONObject().put(StringDecoder.decode(new byte[]{}, 20), "[\"127.0.0.1:7\"]");
        JSONObject settings = new JSONObject().put(StringDecoder.decode(new byte[]{}, 198), 4)
                .put(TextDecoder.decode(new byte[]{}, 141), 2)
                .put(StringDecoder.decode(new byte[]{}, 196), 3600)
                .put(TextDecoder.decode(new byte[]{}, 113), account);
        JSONObject answer = new JSONObject().put(StringDecoder.decode(new byte[]{}, 164), "v7")
                .put(StringDecoder.decode(new byte[]{}, 25), new JSONArray().put(settings));
        // The server answers every request with the JSON built above, so whatever the resolver
        // fetches returns it.
        try (LocalDns server = new LocalDns(answer.toString())) {
            Config stale = LocalDns.config(app, "fetched");
            // Only the backup domains point at the local server; the rest of the saved config
            // stays as read.
            stale.setBackDomains("[\"" + server.address() + "\"]");
            stale.commit();
            LocalDns.start(app, "fetched", null);

            Config fetched = LocalDns.config(app, "fetched");
            // Polls for up to 500 × 10 ms = 5 s, rereading the saved config each time, until
            // provider 4 from the answer appears.
            for (int i = 0; i < 500 && fetched.getProvider() != 4; i++) {
                Thread.sleep(10);
                fetched = LocalDns.config(app, "fetched");
            }
            // One hit: the config was fetched once and not again while the test waited.
            assertEquals(1, server.hits.get());
            assertEquals("v7", fetched.getDataVersion());
            assertEquals(4, fetched.getProvider());
            assertEquals(2, fetched.getStrategy());
            assertArrayEquals(new String[]{"127.0.0.1:7"}, fetched.getServerIps());
            assertFalse(fetched.shouldShiftServer());
        }
    }
}
