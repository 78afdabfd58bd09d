/*
 * Builds key/value event payloads about ad positions and hands them to the sender held in
 * ServiceLocator, doing nothing when no sender is registered.
 */
package app.ad.log;

import android.content.Context;

import com.adsdk.ConfigValueReader;

import java.util.HashMap;

import app.services.registry.ServiceLocator;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AdReporter {
    public static void reportIsHasAdEvent(Context context, String position) {
        String sitePid = position;
        // The flag is sent as text, so a position with an ad yields "1" and one without yields
        // "0".
        int hasAd = ConfigValueReader.hasAd(sitePid) ? 1 : 0;
        if (ServiceLocator.adSender != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put(StringDecoder.decode(new byte[]{}, 80), sitePid);
            data.put(Base64CipherKt.decryptBase64(new byte[]{}, 146), hasAd + "");
            ServiceLocator.adSender.event2(context, StringDecoder.decode(new byte[]{}, 251), data);
        }
    }

    public static void reportX2Data(Context context, String value, HashMap<String, String> data) {
        if (ServiceLocator.adSender != null) {
            // Adds the value to the caller's own map before sending, so the caller sees the extra
            // entry afterwards.
            data.put(StringDecoder.decode(new byte[]{}, 167), value);
            ServiceLocator.adSender.event2(context, StringDecoder.decode(new byte[]{}, 121), data);
        }
    }
}
