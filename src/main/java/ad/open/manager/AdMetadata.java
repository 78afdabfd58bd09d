/*
 * Carries one ad's content fields, given to the constructor, plus display data attached later with
 * setData. toJson writes all eight fields into a single JSON string.
 */
package ad.open.manager;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

// 广告基础元数据
public class AdMetadata {
    public String link;
    public String imageUrl;
    public String description;
    public String extra;

    public int index;

    public String title;

    public String label;

    public String name;

    /**
     * name, title and label stay null and index stays 0 until setData is called.
     */
    public AdMetadata(String link, String imageUrl, String description,
                      String extra) {
        super();
        this.link = link;
        this.imageUrl = imageUrl;
        this.description = description;
        this.extra = extra;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setData(String adName, String title, String label, int index) {
        this.name = adName;
        this.title = title;
        this.label = label;
        this.index = index;
    }

    // 转换为json字符串
    public String toJson() {
        // If any put throws JSONException, this empty string is what the method returns.
        String json = "";
        JSONObject jsonObj = new JSONObject();
        // Fields that are still null, such as name before setData, are left out of the output,
        // because JSONObject.put with a null value removes the key instead of storing it.
        try {
            jsonObj.put(StringDecoder.decode(new byte[]{}, 140), this.index);
            jsonObj.put(Base64CipherKt.decryptBase64(new byte[]{}, 44), this.name);
            jsonObj.put(Base64CipherKt.decryptBase64(new byte[]{}, 170), this.title);
            jsonObj.put(StringDecoder.decode(new byte[]{}, 124), this.label);
            jsonObj.put(StringDecoder.decode(new byte[]{}, 59), this.link);
            jsonObj.put(Base64CipherKt.decryptBase64(new byte[]{}, 82), this.imageUrl);
            jsonObj.put(Base64CipherKt.decryptBase64(new byte[]{}, 20), this.description);
            jsonObj.put(StringDecoder.decode(new byte[]{}, 56), this.extra);

            json = jsonObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
