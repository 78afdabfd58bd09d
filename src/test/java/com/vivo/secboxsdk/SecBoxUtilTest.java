/*
 * Checks the two util helpers against the results this build gives. HashUtils returns an empty
 * string for a byte array, for a regular file and for a directory, and UrlParams.encode throws
 * UnsupportedEncodingException. UrlParams.parseQuery keeps pairs in input order and maps a bare
 * key to an empty value. It returns null when a key repeats and an empty map for empty input.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.vivo.secboxsdk.util.HashUtils;
import com.vivo.secboxsdk.util.UrlParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SecBoxUtilTest {

    /** The digest algorithm and the encoding are hidden names: digests and encoding stop there. */
    @Test
    public void digestsAndEncodingStopAtTheirHiddenNames() throws Exception {
        File file = File.createTempFile("secbox", ".bin");
        // The file holds the same three bytes as the array on the next line, so the byte digest
        // and the file digest see identical content.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        assertEquals("", HashUtils.hashOfBytes(new byte[]{1, 2, 3}));
        assertEquals("", HashUtils.hashOfFile(file));
        // The parent is a directory, not a regular file, yet it still yields the empty string
        // rather than an exception.
        assertEquals("", HashUtils.hashOfFile(file.getParentFile()));
        file.delete();
        assertThrows(UnsupportedEncodingException.class, () -> UrlParams.encode(Collections.singletonMap("k", "v")));
    }

    @Test
    public void queryIsParsedInOrderAndRefusedWithADuplicateKey() {
        // The pieces' roles follow from the expected map: path comes before the first key, is
        // joins a key to its value, and and joins one pair to the next.
        String path = Base64CipherKt.decryptBase64(new byte[]{}, 60) + StringDecoder.decode(new byte[]{}, 142);
        String is = StringDecoder.decode(new byte[]{}, 243);
        String and = StringDecoder.decode(new byte[]{}, 194);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("k1", "v1");
        // The input ends with k2 and no is after it, so the parser stores k2 with an empty value,
        // not null.
        expected.put("k2", "");
        assertEquals(expected, UrlParams.parseQuery(path + "k1" + is + "v1" + and + "k2"));
        // A second k1 makes the whole parse return null; neither the first nor the last value
        // wins.
        assertNull(UrlParams.parseQuery(path + "k1" + is + "v1" + and + "k1" + is + "v2"));
        // Empty input gives an empty map, not null.
        assertTrue(UrlParams.parseQuery("").isEmpty());
    }
}
