/*
 * Checks that the two response parsers turn an answer whose code is 1 into models and any other
 * code into a RequestException that carries that code. listAnswer builds the ad-list answer under
 * keys from StringDecoder, and AdRequestsTest reuses it for its parsing test. The list parser's
 * error case leaves the shared ExitFloatManager singleton disabled. The test therefore re-enables
 * it in a finally block, so later tests start with it on.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdParsersTest {

    /** An ad-list answer under the keys AdListParser reads. */
    static JSONObject listAnswer(int code, JSONObject... items) throws Exception {
        // The items varargs become the array under the third key; with no items, as in the error
        // case below, that array is empty.
        return new JSONObject().put(StringDecoder.decode(new byte[]{}, 73), code)
                .put(StringDecoder.decode(new byte[]{}, 79), "msg")
                .put(StringDecoder.decode(new byte[]{}, 218), new JSONArray(java.util.Arrays.asList(items)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adListParserMakesItemsOfCodeOneAndErrorsOfOtherCodes() throws Exception {
        JSONObject item = new JSONObject("{\"title\":\"T\",\"adType\":9,\"appInfo\":{\"appName\":\"A\",\"score\":4.5},"
                + "\"adInfo\":{\"skipSeconds\":5,\"maxSkipSeconds\":3,\"images\":[{\"url\":\"u\"}]},\"subItems\":[{\"title\":\"S\"}]}");
        // An answer code of 1 yields a list with one AdItem for each entry of the array, built
        // from the nested appInfo, adInfo and subItems objects.
        List<AdItem> items = (List<AdItem>) new AdListParser(1, 0).parse(listAnswer(1, item));
        assertEquals(1, items.size());
        AdItem ad = items.get(0);
        assertEquals("T", ad.getTitle());
        assertEquals(9, ad.getAdType());
        assertEquals("A", ad.getInfo().getAppName());
        assertEquals(4.5f, ad.getAppInfo().getScore(), 0f);
        // prepare() runs before the max skip is read; after it the getter reports 5, the item's
        // skipSeconds, although the JSON's maxSkipSeconds is 3.
        ad.getAdInfo().prepare();
        assertEquals(5, ad.getAdInfo().getMaxSkipSeconds());
        assertEquals("u", ad.getAdConfig().getImages().get(0).getUrl());
        assertEquals("S", ad.getSubItems().get(0).getTitle());

        try {
            // Any code other than 1 throws; here the answer holds no items, so only the code and
            // message matter.
            new AdListParser(5, 43).parse(listAnswer(20240401));
            fail();
        } catch (RequestException e) {
            // The exception keeps the answer's code and message unchanged rather than mapping them
            // to SDK values.
            assertEquals(20240401, e.getCode());
            assertEquals("msg", e.getMessage());
            // The failed parse switches the singleton off, and the finally block turns it back on
            // even when an assertion here fails.
            assertFalse(ExitFloatManager.getInstance().isEnabled());
        } finally {
            ExitFloatManager.getInstance().setEnabled(true);
        }
    }

    @Test
    public void singleAdParserMakesTheConfigModelOfCodeOneAndErrorsOfOtherCodes() throws Exception {
        JSONObject data = new JSONObject("{\"switch\":1}");
        // The config answer uses two other decoded keys, one for the code and one for the object
        // that getData() returns.
        JSONObject answer = new JSONObject().put(StringDecoder.decode(new byte[]{}, 233), 1)
                .put(StringDecoder.decode(new byte[]{}, 189), data);
        AdResponse response = (AdResponse) new SingleAdParser().parse(answer);
        assertEquals(1, response.getData().getInt("switch"));

        // The same answer is reused with only its code replaced by 4; it has no message entry, so
        // the exception's message comes from the parser and is only checked to be non-empty.
        answer.put(StringDecoder.decode(new byte[]{}, 233), 4);
        try {
            new SingleAdParser().parse(answer);
            fail();
        } catch (RequestException e) {
            assertEquals(4, e.getCode());
            assertTrue(e.getMessage().length() > 0);
        }
    }
}
