package app.sdk.pay.channel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ad.log.Md5Util;

/**
 * Signs an order for the platform's pay: the non-empty parameters as key=value in key order,
 * joined by '&', then '&' and the MD5 of the app's sign key; the signature is the MD5 of that text.
 */
public final class SignHelper {

    private SignHelper() {
    }

    public static String sign(HashMap<String, String> params, String key) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String name : keys) {
            String value = params.get(name);
            if (!TextUtils.isEmpty(value)) {
                text.append(name).append('=').append(value).append('&');
            }
        }
        text.append(Md5Util.md5(key == null ? "" : key));
        return Md5Util.md5(text.toString());
    }
}
