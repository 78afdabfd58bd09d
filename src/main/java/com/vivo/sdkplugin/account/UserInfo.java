/*
 * Holds an account's app and profile fields and converts them to and from a string map keyed by
 * decoded constants. writeToMap copies only non-empty fields, and fromMap overwrites only fields
 * whose map value is non-empty, so unset fields are left alone in both directions. Tags travel as
 * one joined string, built by joinTags and split back by splitTags. resolveDisplayName and
 * resolveAlias prefer the entry that UserInfoManager holds under this object's packageName, and
 * otherwise fall back to this object's own values.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class UserInfo {
    public String appName;
    public String appVersion;
    public String packageName;
    public String channel;
    public String deviceModel;
    public String alias;
    public String displayName;
    public String token;
    public String extraId;
    public String region;
    public String email;
    /**
     * Both null and empty lists are left out of writeToMap; empty entries inside the list are
     * skipped when joining.
     */
    public ArrayList<String> tags;
    public String avatarUrl;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns displayName, not appName; appName is read through getAppName2, and
     * resolveDisplayName uses this method to read another entry's display name.
     */
    public String getAppName() {
        return displayName;
    }

    public void setDisplayName(String dispName) {
        this.displayName = dispName;
    }

    /**
     * Returns the appName field, which writeToMap and fromMap exchange under their first key.
     */
    public String getAppName2() {
        return appName;
    }

    public void setEmail(String em) {
        this.email = em;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setExtraId(String extid) {
        this.extraId = extid;
    }

    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRegion(String reg) {
        this.region = reg;
    }

    /**
     * Null or empty input keeps the previous model, unlike the other setters, which store any
     * value.
     */
    public void setDeviceModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return;
        }
        this.deviceModel = model;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    /**
     * Each field is written under its own decoded key only when non-empty, so map entries for
     * empty fields are neither overwritten nor removed.
     */
    public void writeToMap(Map<String, String> map) {
        String name;
        if (!TextUtils.isEmpty(this.appName)) {
            name = StringDecoder.decode(new byte[]{  }, 0xe2) ;
            map.put(name, this.appName);
        }

        if (!TextUtils.isEmpty(this.packageName)) {
            name = StringDecoder.decode(new byte[]{  }, 0xf7) ;
            map.put(name, this.packageName);
        }

        if (!TextUtils.isEmpty(this.appVersion)) {
            name = Base64CipherKt.decryptBase64(new byte[]{  }, 0x96) ;
            map.put(name, this.appVersion);
        }

        if (!TextUtils.isEmpty(this.channel)) {
            name = Base64CipherKt.decryptBase64(new byte[]{  }, 0x91) ;
            map.put(name, this.channel);
        }

        if (!TextUtils.isEmpty(this.displayName)) {
            name = Base64CipherKt.decryptBase64(new byte[]{  }, 0xd6) ;
            map.put(name, this.displayName);
        }

        if (!TextUtils.isEmpty(this.deviceModel)) {
            name = StringDecoder.decode(new byte[]{  }, 0xb7) ;
            map.put(name, this.deviceModel);
        }

        if (!TextUtils.isEmpty(this.alias)) {
            name = StringDecoder.decode(new byte[]{  }, 0x46) ;
            map.put(name, this.alias);
        }

        if (!TextUtils.isEmpty(this.token)) {
            name = StringDecoder.decode(new byte[]{  }, 0x64) ;
            map.put(name, this.token);
        }

        if (!TextUtils.isEmpty(this.extraId)) {
            name = StringDecoder.decode(new byte[]{  }, 0xeb) ;
            map.put(name, this.extraId);
        }

        if (!TextUtils.isEmpty(this.region)) {
            name = StringDecoder.decode(new byte[]{  }, 0xcd) ;
            map.put(name, this.region);
        }

        if (!TextUtils.isEmpty(this.email)) {
            name = Base64CipherKt.decryptBase64(new byte[]{  }, 0x11) ;
            map.put(name, this.email);
        }

        // joinTags returns null when there are no tags and an empty string when every tag is
        // empty; both fail the check, so no tag key is written.
        String str = joinTags(tags);
        if (!TextUtils.isEmpty(str)) {
            name = Base64CipherKt.decryptBase64(new byte[]{  }, 0xb8) ;
            map.put(name, str);
        }

        if (!TextUtils.isEmpty(this.avatarUrl)) {
            name = Base64CipherKt.decryptBase64(new byte[]{  }, 0xd2) ;
            map.put(name, this.avatarUrl);
        }
    }

    /**
     * Looks up the registered entry keyed by packageName, and that entry's display name wins when
     * it is present and non-empty. Otherwise this object's displayName is returned, including when
     * packageName is empty or nothing is registered under it.
     */
    public String resolveDisplayName() {
        if (!TextUtils.isEmpty(this.packageName)) {
            UserInfo user = UserInfoManager.getInstance().getUserInfoByKey(this.packageName);
            if (user != null) {
                String dispName = user.getAppName();
                if (!TextUtils.isEmpty(dispName)) return dispName;
            }
        }
        return this.displayName;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String resolveAlias() {
        if (!TextUtils.isEmpty(this.packageName)) {
            UserInfo user = UserInfoManager.getInstance().getUserInfoByKey(this.packageName);
            // Unlike resolveDisplayName, a found entry's alias is returned even when it is null or
            // empty, with no fallback to this object's alias.
            if (user != null)  return user.alias;
        }
        return this.alias;
    }

    /**
     * Null or empty data changes nothing. Otherwise each key is read in turn and a setter runs
     * only for a non-empty value, so fields absent from the map keep their current values.
     */
    public static void fromMap(Map<String, String> data, UserInfo userInfo) {
        String str;
        if (data != null && data.size() > 0) {
            str = StringDecoder.decode(new byte[]{  }, 0xf4) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setAppName(str);
            }

            str = StringDecoder.decode(new byte[]{  }, 0x80) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setPackageName(str);
            }

            str = StringDecoder.decode(new byte[]{  }, 0x1a) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setAppVersion(str);
            }

            str = StringDecoder.decode(new byte[]{  }, 0xd6) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setChannel(str);
            }

            str = StringDecoder.decode(new byte[]{  }, 0xbb) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setDisplayName(str);
            }

            str = Base64CipherKt.decryptBase64(new byte[]{  }, 0x1e) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setDeviceModel(str);
            }

            str = StringDecoder.decode(new byte[]{  }, 0x55) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setAlias(str);
            }

            str = Base64CipherKt.decryptBase64(new byte[]{  }, 0x8c) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setToken(str);
            }

            str = Base64CipherKt.decryptBase64(new byte[]{  }, 0xdb) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setExtraId(str);
            }

            str = Base64CipherKt.decryptBase64(new byte[]{  }, 0x17) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setRegion(str);
            }

            str = StringDecoder.decode(new byte[]{  }, 0xc4) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setEmail(str);
            }

            str = Base64CipherKt.decryptBase64(new byte[]{  }, 0x5d) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                // A string made only of separators splits into no tags, and the empty list is then
                // not stored, which keeps the old tags.
                ArrayList<String> tags = splitTags(str);
                if (tags != null && tags.size() > 0) {
                    userInfo.setTags(tags);
                }
            }

            str = StringDecoder.decode(new byte[]{  }, 0x29) ;
            str = data.get(str);
            if (!TextUtils.isEmpty(str)) {
                userInfo.setAvatarUrl(str);
            }

        }
    }

    /**
     * Each non-empty tag is followed by the separator, so the result always ends with one; for
     * example, tags a and b give a, separator, b, separator.
     */
    private static String joinTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder combined = new StringBuilder();
            Iterator<String> iterator = tags.iterator();

            while(iterator.hasNext()) {
                String tag = iterator.next();
                if (!TextUtils.isEmpty(tag)) {
                    combined.append(tag);
                    combined.append(StringDecoder.decode(new byte[]{  }, 0x9f) );
                }
            }

            return combined.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns null for empty input and otherwise a list that may be empty. String.split treats the
     * decoded separator as a regular expression and drops trailing empty strings.
     */
    private static ArrayList<String> splitTags(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        } else {
            ArrayList<String> tags = new ArrayList<String>();
            String[] parts = s.split(Base64CipherKt.decryptBase64(new byte[]{  }, 0xdb) );
            if (parts != null && parts.length > 0) {
                String[] items = parts;
                int count = parts.length;

                for(int index = 0; index < count; ++index) {
                    String item = items[index];
                    // Empty parts, such as those between two adjacent separators, are dropped
                    // rather than stored as empty tags.
                    if (!TextUtils.isEmpty(item)) {
                        tags.add(item);
                    }
                }
            }

            return tags;
        }
    }
}
