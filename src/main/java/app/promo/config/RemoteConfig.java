/*
 * Builds a promotional configuration from JSON text, taken either from a bundled asset file or
 * from a value stored inside an XML file in the app's files directory, and load chooses between
 * the two. fromJson creates a RemoteConfig and runs parseConfig, which fills three lists through
 * parseGroups, parseItems and parseTargets, with each element built by its nested class's parse
 * method. Option lookups go through findOption, which matches a group name case-insensitively and
 * then asks that group for a key. One static extraInfo string is shared by every instance and
 * rewritten by each parse that carries the info entry.
 */
package app.promo.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.ad.log.JsonUtils;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoteConfig {
    public final ConfigGroupList groups;

    public final ConfigItemList items;
    public final ConfigTargetList targets;
    /**
     * Set by fromJson only when parseConfig returns true, so it stays null on an instance built
     * directly.
     */
    public String source;
    /**
     * Starts false and is set true only when the parsed JSON carries the flag entry with the
     * integer 1; any other number, such as 0 or 2, sets it false.
     */
    public boolean enabled;

    /**
     * Static, so every instance reads and writes the same value; when load parses the asset and
     * then the XML config, the XML one can overwrite what the asset set.
     */
    public static String extraInfo = "";

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {

    }

    public class ConfigItemList extends ArrayList<ConfigItem> {

    }

    public static class ConfigTargetList extends ArrayList<ConfigTarget> {

    }

    public RemoteConfig() {
        super();
        groups = new ConfigGroupList();
        targets = new ConfigTargetList();
        items = new ConfigItemList();

        enabled = false;

        StringDecoder.decode(new byte[]{}, 131);
    }


    /**
     * Returns the text of the first element with the chosen tag name under the root of an XML file
     * in the app's files directory, or null when the file is missing or unparsable or has no such
     * element, since every exception becomes null.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String fileName = context.getFilesDir().getAbsolutePath() +
                File.separator + StringDecoder.decode(new byte[]{}, 255);

        File confFile = new File(fileName);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setExpandEntityReferences(false);
        try {
            FileInputStream fis = new FileInputStream(confFile);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);
            // getElementsByTagName searches all descendants of the root in document order, and
            // item(0) is null when none match, which the next line turns into a null result.
            Element e = (Element) doc.getDocumentElement().getElementsByTagName(StringDecoder.decode(new byte[]{}, 218)).item(0);
            return e != null ? e.getTextContent() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the asset's contents as UTF-8 text, or null when the asset is absent or reading
     * throws IOException.
     */
    public static String readAssetConfig(@NonNull Context context) {
        final String name = StringDecoder.decode(new byte[]{}, 107);

        try {
            boolean exists = false;
            // Only the root asset directory is listed, so the name must match a top-level file
            // exactly, case included.
            String[] files = context.getAssets().list("");
            if (files != null) {
                for (String f : files) {
                    if (f.equals(name)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (exists) {
                InputStream is = context.getAssets().open(name);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, StandardCharsets.UTF_8);
                return json;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Returns null for null or empty input and for any JSON that parseConfig rejects, so a
     * non-null result always had groups, items and targets present as non-empty arrays.
     */
    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        if (config.parseConfig(json)) {
            config.source = json;
            return config;
        } else {
            return null;
        }
    }

    // The bundled asset config wins when it is enabled; otherwise the stored XML config is tried,
    // falling back to the asset config when that fails.
    public static RemoteConfig load(@NonNull Context context) {
        String config_source = readAssetConfig(context);
        RemoteConfig config = fromJson(config_source);

        // Example: an asset config with flag 1 returns here without touching the XML file; with
        // flag 0 or no flag the XML value is tried next.
        if (config != null && config.enabled) {
            return config;
        }

        RemoteConfig xmlConfig = fromJson(readXmlConfig(context));
        if (xmlConfig != null) {
            return xmlConfig;
        }
        // Reached when the XML gives no usable config; the asset config comes back even though it
        // is disabled, or null when the asset was missing or rejected.
        return config;
    }

    public String getSource() {
        return source;
    }

    public String getExtraInfo() {
        return extraInfo;
    }


    /**
     * Clears targets and adds each element that is a JSON object, since ConfigTarget.parse always
     * returns true; a non-object element is logged and skipped. The result only reports that the
     * array had elements, so a one-element array whose entry fails still returns true.
     */
    public final boolean parseTargets(JSONArray array) {
        targets.clear();

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                ConfigTarget group = new ConfigTarget();
                if (group.parse(object)) {
                    targets.add(group);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return array.length() > 0;
    }

    /**
     * Returns null when there are no groups or either argument is null or empty. Names are
     * lowercased on both sides, so "Audio" matches "audio"; the first matching group decides the
     * result, and a missing key there gives null without checking later groups of the same name.
     */
    public ConfigOption findOption(String group, String name) {
        if (groups.size() > 0) {
            if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(name)) {
                for (int j = 0; j < groups.size(); j++) {
                    if (groups.get(j) != null && ConfigGroup.getName(groups.get(j)).toLowerCase().equals(group.toLowerCase())) {
                        return groups.get(j).findOption(name);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Mirrors parseTargets: clears groups, keeps each group whose parse returns true, and returns
     * true for any non-empty array even if every group was dropped.
     */
    public final boolean parseGroups(JSONArray array) {
        groups.clear();

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                ConfigGroup group = new ConfigGroup();
                if (group.parse(object)) {
                    groups.add(group);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return array.length() > 0;
    }

    /**
     * Clears items and keeps every element that is a JSON object, since ConfigItem.parse always
     * returns true; returns true whenever the array is non-empty.
     */
    public final boolean parseItems(JSONArray array) {
        items.clear();

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                ConfigItem item = new ConfigItem();
                if (item.parse(object)) {
                    items.add(item);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return array.length() > 0;
    }

    /**
     * One promotional entry; parse copies its fields into params as strings, giving a flat string
     * view of the whole entry, extras included.
     */
    public static class ConfigItem {
        public String name;
        public String url;
        public String title;
        public int priority;
        public String[] tags;
        /**
         * Final and never cleared, so a second parse on the same item overwrites or adds to
         * earlier entries rather than starting fresh.
         */
        public final HashMap<String, String> params;
        /**
         * Stays null unless the JSON holds the extras entry; then it is a new map even if reading
         * the extras object fails or it has no names.
         */
        public HashMap<String, String> extras;

        public ConfigItem() {
            params = new HashMap<>();
            extras = null;
            tags = null;
        }

        public boolean parse(JSONObject object) {
            int i = 0;
            name = JsonUtils.getStringOrDefault(object, Base64CipherKt.decryptBase64(new byte[]{}, 66), "");
            url = JsonUtils.getStringOrDefault(object, StringDecoder.decode(new byte[]{}, 249), "");
            title = JsonUtils.getStringOrDefault(object, StringDecoder.decode(new byte[]{}, 159), "");
            // Priority defaults to 100 when the entry is absent.
            priority = JsonUtils.getIntOrDefault(object, StringDecoder.decode(new byte[]{}, 8), 100);

            // A non-empty tags string is split into the tags array; otherwise tags stays null and
            // no tags entry is put into params.
            String tagsString = JsonUtils.getStringOrDefault(object, StringDecoder.decode(new byte[]{}, 134), "");
            if (!TextUtils.isEmpty(tagsString)) {
                tags = tagsString.split(StringDecoder.decode(new byte[]{}, 134));
            }

            params.put(Base64CipherKt.decryptBase64(new byte[]{}, 243), name);
            params.put(Base64CipherKt.decryptBase64(new byte[]{}, 101), url);
            params.put(StringDecoder.decode(new byte[]{}, 171), title);

            // The int becomes its decimal text, e.g. priority 100 is stored as "100".
            params.put(Base64CipherKt.decryptBase64(new byte[]{}, 246), +priority + "");

            if (tags != null) {
                // Join the tags back together, dropping the trailing separator.
                String tags_str = "";
                for (String t : tags) {
                    tags_str += t;
                    tags_str += StringDecoder.decode(new byte[]{}, 29);
                }
                tags_str = tags_str.substring(0, tags_str.length() - 1);
                params.put(Base64CipherKt.decryptBase64(new byte[]{}, 158), tags_str);
            }

            // Each extras name is copied into both extras and params; since this runs after the
            // fixed entries, an extra with the same name as one of them replaces it in params. A
            // JSONException stops the loop but keeps pairs already copied.
            if (object.has(Base64CipherKt.decryptBase64(new byte[]{}, 131))) {
                try {
                    extras = new HashMap<>();
                    JSONObject extraObject = object.getJSONObject(Base64CipherKt.decryptBase64(new byte[]{}, 175));
                    JSONArray names = extraObject.names();
                    if (names != null) {
                        while (i < names.length()) {
                            extras.put(names.getString(i), extraObject.getString(names.getString(i)));
                            params.put(names.getString(i), extraObject.getString(names.getString(i)));
                            i++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    /**
     * A named set of options; options is appended to by parseOptions and never cleared here.
     */
    public static class ConfigGroup {
        public String name;
        public final ArrayList<ConfigOption> options;

        public ConfigGroup() {
            super();
            options = new ArrayList<ConfigOption>();
        }

        public static String getName(ConfigGroup group) {
            return group.name;
        }

        public ArrayList<ConfigOption> getOptions() {
            return options;
        }

        /**
         * Returns false only when the options entry is missing, which makes parseGroups drop the
         * group; if reading the options array throws, the exception is logged and the group is
         * kept with no options. name is set first because parseOptions copies it into every
         * option.
         */
        public boolean parse(JSONObject object) {
            name = JsonUtils.getStringOrDefault(object, StringDecoder.decode(new byte[]{}, 161), "");
            JsonUtils.getStringOrDefault(object, Base64CipherKt.decryptBase64(new byte[]{}, 2), "");
            JsonUtils.getStringOrDefault(object, StringDecoder.decode(new byte[]{}, 114), "");

            if (object.has(StringDecoder.decode(new byte[]{}, 186))) {
                try {
                    JSONArray options_array = object.getJSONArray(StringDecoder.decode(new byte[]{}, 126));
                    parseOptions(options_array);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    return true;
                }
            } else {
                return false;
            }

            return true;
        }

        /**
         * Returns the first option whose key equals name ignoring case, or null when none match or
         * the list is empty.
         */
        public ConfigOption findOption(String name) {
            if (options.size() > 0) {
                for (int i = 0; i < options.size(); i++) {
                    ConfigOption option = options.get(i);
                    if (ConfigOption.keyOf(option).equalsIgnoreCase(name)) {
                        return option;
                    }
                }
            }
            return null;
        }

        /**
         * Appends rather than replaces; a non-object element is logged and skipped, and since
         * ConfigOption.parse always returns true every object becomes an option.
         */
        public void parseOptions(JSONArray array) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    ConfigOption option = new ConfigOption();
                    ConfigOption.setGroup(option, this.name);
                    if (option.parse(object)) {
                        options.add(option);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * One key/value setting inside a group, with label, hint and order; group holds the owning
     * group's name, set by parseOptions before parse runs.
     */
    public static class ConfigOption {
        public String key;
        public String value;
        public String group;

        public String label;

        public String hint;

        public int order;

        public static String keyOf(ConfigOption option) {
            return option.key;
        }

        public static String setGroup(ConfigOption option, String group) {
            option.group = group;
            return group;
        }

        /**
         * Reads each field with "" as the string default and -1 as the order default; it returns
         * true in every case, so no option is rejected here.
         */
        public boolean parse(JSONObject object) {
            key = JsonUtils.getStringOrDefault(object, Base64CipherKt.decryptBase64(new byte[]{}, 110), "");
            label = JsonUtils.getStringOrDefault(object, Base64CipherKt.decryptBase64(new byte[]{}, 67), "");
            JsonUtils.getStringOrDefault(object, StringDecoder.decode(new byte[]{}, 24), "");

            value = JsonUtils.getStringOrDefault(object, Base64CipherKt.decryptBase64(new byte[]{}, 28), "");

            JsonUtils.getIntOrDefault(object, StringDecoder.decode(new byte[]{}, 25), -1);
            order = JsonUtils.getIntOrDefault(object, Base64CipherKt.decryptBase64(new byte[]{}, 68), -1);

            hint = JsonUtils.getStringOrDefault(object, Base64CipherKt.decryptBase64(new byte[]{}, 55), "");
            return true;
        }

        public String getLabel() {
            return label;
        }

        public String getHint() {
            return hint;
        }

        public int getOrder() {
            return order;
        }

        public String getGroup() {
            return group;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Names and integer codes; both lists are created once in the constructor and only appended to
     * by parse.
     */
    public static class ConfigTarget {
        public final ArrayList<String> names;
        public final ArrayList<Integer> codes;

        public boolean parse(JSONObject object) {
            JsonUtils.getStringOrDefault(object, StringDecoder.decode(new byte[]{}, 55), "");
            try {
                byte[] nameKey = new byte[]{101, 82, 66, 48, 66, 119, 61, 61, 10};
                // The names array is required: if it is absent or not an array, the exception
                // skips the codes too and the target is kept with both lists empty.
                JSONArray array = object.getJSONArray(Base64CipherKt.decryptBase64(nameKey, 10));
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getString(i));
                }

                // Codes are optional; an element getInt cannot read stops the loop, keeping the
                // codes read before it.
                if (object.has(StringDecoder.decode(new byte[]{}, 125))) {
                    JSONArray codes_array = object.getJSONArray(StringDecoder.decode(new byte[]{}, 151));
                    for (int i = 0; i < codes_array.length(); i++) {
                        codes.add(codes_array.getInt(i));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Always true, so parseTargets keeps the target even when nothing was read.
            return true;
        }

        public ConfigTarget() {
            super();
            names = new ArrayList<String>();
            codes = new ArrayList<Integer>();
        }
    }

    /**
     * Returns true only when all three arrays were present and non-empty; e.g. groups and items
     * present but no targets key gives false, and fromJson then discards the whole config.
     */
    public final boolean parseConfig(String json) {
        JSONObject jsonObject;
        boolean group_status = false;
        boolean item_status = false;
        boolean target_status = false;

        // One try covers every step, so an error stops the remaining steps but keeps flags already
        // set: invalid JSON text gives false, while a failure reading the extra info after all
        // three arrays parsed still returns true.
        try {
            jsonObject = new JSONObject(json);

            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 147))) {
                group_status = parseGroups(jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 214)));
            }
            if (jsonObject.has(Base64CipherKt.decryptBase64(new byte[]{}, 233))) {
                item_status = parseItems(jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 61)));
            }

            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 143))) {
                target_status = parseTargets(jsonObject.getJSONArray(Base64CipherKt.decryptBase64(new byte[]{}, 142)));
            }

            if (jsonObject.has(Base64CipherKt.decryptBase64(new byte[]{}, 205))) {
                // getInt throws when the value is not a number, which ends parsing through the
                // catch below.
                enabled = (jsonObject.getInt(StringDecoder.decode(new byte[]{}, 55)) == 1);
            }

            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 18))) {
                jsonObject.getString(Base64CipherKt.decryptBase64(new byte[]{}, 11));
            }

            if (jsonObject.has(Base64CipherKt.decryptBase64(new byte[]{}, 230))) {
                jsonObject.getString(StringDecoder.decode(new byte[]{}, 245));
            }

            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 166))) {
                jsonObject.getString(Base64CipherKt.decryptBase64(new byte[]{}, 3));
            }

            // The info value is itself JSON text that is parsed again; optString gives "" when the
            // inner key is missing, and that "" replaces the shared extraInfo.
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 196))) {
                String info = jsonObject.getString(Base64CipherKt.decryptBase64(new byte[]{}, 101));
                if (!TextUtils.isEmpty(info)) {
                    JSONObject info_json = new JSONObject(info);
                    extraInfo = info_json.optString(StringDecoder.decode(new byte[]{}, 33));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return group_status && item_status && target_status;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in findOption.
     */
    public ConfigGroupList getGroups() {
        return groups;
    }
}
