/*
 * Robolectric tests of the plug-in's account model and order parser. PluginConfig is built from a
 * string map and written back to one under a separate set of keys. The UserInfoManager singleton
 * keeps registered accounts by key and by package, and the registry test removes its entries in a
 * finally block because the singleton outlives the test. SensitiveDataMasker and OrderInfoParser
 * are called directly on small inputs.
 */
package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.SensitiveDataMasker;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.sdkplugin.parser.OrderInfoParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/** The plug-in's account model: map form, the registry of logged-in accounts, masking; the order parser. */
@RunWith(RobolectricTestRunner.class)
public class AccountPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a config holding only an id and an alias; the registry test uses it to make three
     * distinct accounts.
     */
    private static PluginConfig account(String id, String alias) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 0x80), id);
        map.put(StringDecoder.decode(new byte[]{}, 0x55), alias);
        return PluginConfig.fromMap(map);
    }

    /** The keys the map is read under and written under are hidden (and differ under the stand-in decoder). */
    @Test
    public void pluginConfigReadsAndWritesItsMap() {
        // Seven input entries are read by fromMap.
        Map<String, String> in = new HashMap<>();
        in.put(StringDecoder.decode(new byte[]{}, 238), "1");
        in.put(StringDecoder.decode(new byte[]{}, 228), "extra");
        in.put(StringDecoder.decode(new byte[]{}, 0xf4), "app");
        in.put(StringDecoder.decode(new byte[]{}, 0x80), "open-1");
        in.put(StringDecoder.decode(new byte[]{}, 0xbb), "Player");
        in.put(Base64CipherKt.decryptBase64(new byte[]{}, 0x8c), "token-1");
        // The list value is joined with one separator between its items.
        in.put(Base64CipherKt.decryptBase64(new byte[]{}, 0x5d), "a" + Base64CipherKt.decryptBase64(new byte[]{}, 0xdb) + "b");
        PluginConfig config = PluginConfig.fromMap(in);
        // A map with none of the keys gives null rather than an empty config.
        assertNull(PluginConfig.fromMap(new HashMap<>()));
        assertTrue(config.hasPrimaryId());
        assertEquals("open-1", config.resolveId());

        Map<String, String> out = config.toMap();
        String separator = StringDecoder.decode(new byte[]{}, 0x9f);
        assertEquals("1", out.get(Base64CipherKt.decryptBase64(new byte[]{}, 67)));
        assertEquals("extra", out.get(StringDecoder.decode(new byte[]{}, 113)));
        assertEquals("app", out.get(StringDecoder.decode(new byte[]{}, 0xe2)));
        assertEquals("open-1", out.get(StringDecoder.decode(new byte[]{}, 0xf7)));
        assertEquals("Player", out.get(Base64CipherKt.decryptBase64(new byte[]{}, 0xd6)));
        assertEquals("token-1", out.get(StringDecoder.decode(new byte[]{}, 0x64)));
        // The written list gets a separator after every item, so "a", "b" becomes a, separator, b,
        // separator.
        assertEquals("a" + separator + "b" + separator, out.get(Base64CipherKt.decryptBase64(new byte[]{}, 0xb8)));
        // Exactly seven entries are written, one for each read entry and nothing more.
        assertEquals(7, out.size());
    }

    @Test
    public void registryKeepsTheAppsOwnAccountsByKeyAndPackage() {
        // The registry is a process-wide singleton, so what this test registers must be removed
        // before the test ends.
        UserInfoManager users = UserInfoManager.getInstance();
        users.init(app);
        PluginConfig primary = account("open-2", "alias-2");
        PluginConfig alternate = account("open-3", "alias-3");
        // An account registered for another package must not be found by key.
        users.register("other.package", account("open-4", "alias-4"), null);
        // The app's own entry holds a primary and an alternate account, each found by its own key.
        users.register(app.getPackageName(), primary, alternate);
        try {
            assertSame(primary, users.getUserInfoByKey("open-2"));
            assertSame(alternate, users.getUserInfoByKey("open-3"));
            assertNull(users.getUserInfoByKey("open-4"));
            // A lookup by package returns the primary account.
            assertSame(primary, users.getUserInfoByPackage(app.getPackageName()));
            assertEquals("alias-2", primary.resolveAlias()); // found under its own key: no endless recursion
        } finally {
            // Unregistering in finally keeps later tests, which register under the same package,
            // from seeing these accounts.
            users.unregister(app.getPackageName(), 0);
        }
        assertNull(users.getUserInfoByPackage(app.getPackageName()));
    }

    /** The e-mail pattern and its separator are hidden: an e-mail is masked as a plain name here. */
    @Test
    public void maskerHidesTheMiddleOfNamesAndPhoneNumbers() {
        // null gives an empty string, not null.
        assertEquals("", SensitiveDataMasker.maskSensitiveText(null));
        // Six letters keep the first three and the last one.
        assertEquals("pla" + StringDecoder.decode(new byte[]{}, 0x54) + "r", SensitiveDataMasker.maskSensitiveText("player"));
        // Three letters keep the first and last.
        assertEquals("b" + Base64CipherKt.decryptBase64(new byte[]{}, 0x65) + "b", SensitiveDataMasker.maskSensitiveText("bob"));
        // Two letters keep only the first.
        assertEquals("j" + Base64CipherKt.decryptBase64(new byte[]{}, 0x92), SensitiveDataMasker.maskSensitiveText("jo"));
        String phone = StringDecoder.decode(new byte[]{}, 155); // what the hidden phone pattern matches
        // A matched phone number keeps the first 3 characters and everything from index 7 on; the
        // characters at indexes 3 to 6 are replaced.
        assertEquals(phone.substring(0, 3) + Base64CipherKt.decryptBase64(new byte[]{}, 0xf0) + phone.substring(7),
                SensitiveDataMasker.maskSensitiveText(phone));
    }

    @Test
    public void orderParserReadsTheOrderUnderItsDataKey() throws Exception {
        JSONObject data = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 120), 0)
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 46), "ok")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 140), 600)
                .put(StringDecoder.decode(new byte[]{}, 60), "t-1")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 16), "order-1")
                .put(StringDecoder.decode(new byte[]{}, 255), 1)
                .put(StringDecoder.decode(new byte[]{}, 18), 2);
        // parseData takes the outer object and reads the order from under its data key.
        OrderInfo order = (OrderInfo) new OrderInfoParser().parseData(
                new JSONObject().put(StringDecoder.decode(new byte[]{}, 122), data));
        assertEquals("ok", order.getMessage());
        assertEquals(600, order.getAmount());
        assertEquals("t-1", order.getTransNo());
        assertEquals("order-1", order.getCpOrderNumber());
        assertEquals(1, order.getStatus());
        assertEquals(2, order.getType());
        // Without the data key, an OrderInfo is still returned, with a null trans number.
        assertNull(((OrderInfo) new OrderInfoParser().parseData(new JSONObject())).getTransNo());
    }
}
