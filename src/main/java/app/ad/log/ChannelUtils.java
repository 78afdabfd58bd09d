/*
 * Looks up a channel value in the app's meta-data, trying a plain key first and then a second key
 * with StringConstants.PREFIX prepended.
 */
package app.ad.log;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ChannelUtils {


    public static String getChannelFromManifest(Context context) {
        String channel = SystemUtils2.getMetaDataValue(context, Base64CipherKt.decryptBase64(new byte[]{}, 116));
        if (TextUtils.isEmpty(channel)) {
            channel = SystemUtils2.getMetaDataValue(context, withPrefix(StringDecoder.decode(new byte[]{}, 198)));
        }
        if (TextUtils.isEmpty(channel)) {
            // When both lookups come back empty, a decoded fallback value is returned instead.
            channel = StringDecoder.decode(new byte[]{}, 197);
        }
        return channel;
    }


    public static String getChannelFromMeta(Context context) {
        String channel = SystemUtils2.getMetaDataValue(context, StringDecoder.decode(new byte[]{}, 201));
        if (TextUtils.isEmpty(channel)) {
            channel = SystemUtils2.getMetaDataValue(context, withPrefix(StringDecoder.decode(new byte[]{}, 235)));
        }
        // Unlike the other two lookups this one has no fallback and returns whatever the second
        // lookup gave.
        return channel;
    }

    public static String withPrefix(String suffix) {
        // 拼接字符串
        return StringConstants.PREFIX + suffix;
    }


    public static String getChannel(Context context) {
        String channel = SystemUtils2.getMetaDataValue(context, StringDecoder.decode(new byte[]{}, 153));
        if (TextUtils.isEmpty(channel)) {
            channel = SystemUtils2.getMetaDataValue(context, withPrefix(StringDecoder.decode(new byte[]{}, 188)));
        }
        if (TextUtils.isEmpty(channel)) {
            // Same order as getChannelFromManifest, but with different keys and a different
            // fallback value.
            channel = StringDecoder.decode(new byte[]{}, 199);
        }
        return channel;
    }
}
