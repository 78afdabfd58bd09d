/*
 * Holds ad settings parsed from a JSON string by SpHelper.parseStringMap and reads them back by
 * key. Until a load succeeds, every getter returns an empty string.
 */
package ad.open.manager;

import java.util.HashMap;

import app.ad.log.SpHelper;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

// 广告配置类, 获取广告各种属性
public class AdConfig {
    // 配置值
    public HashMap<String, String> values = null;

    /**
     *  加载配置数据, 仅当数据包含必需的键时才接受
     */
    public boolean load(String dataJson) {
        // 转换参数
        HashMap<String, String> map = SpHelper.parseStringMap(dataJson);
        // Only a map holding the required key replaces values. A rejected load keeps whatever map
        // was accepted before.
        if (map.containsKey(StringDecoder.decode(new byte[]{}, 109))) {
            values = map;
            return true;
        }
        return false;
    }

    // 获取指定键的值
    public String getValue(String key) {
        String value = values != null ? values.get(key) : null;
        // A missing key, or no accepted map yet, yields an empty string instead of null.
        return value == null ? "" : value;
    }

    /** The ad SDK's app id, under the key the cold-splash item keeps it. */
    public String getAppId() {
        return getValue(AdItem.APP_ID);
    }

    public String getTitle() {
        return getValue(Base64CipherKt.decryptBase64(new byte[]{}, 79));
    }

    public String getLink() {
        return getValue(Base64CipherKt.decryptBase64(new byte[]{}, 5));
    }
}
