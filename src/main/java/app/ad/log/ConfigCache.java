/*
 * Loads a per-channel configuration asset and parses it into flat key/value settings and named
 * sections, which the lookup methods then query. The constructor hashes the channel name from
 * ChannelUtils into a nested asset path with buildPath, reads that asset through AssetLoader and
 * Base64-decodes it with Base642. It then walks the text line by line. A two-part line either
 * stores a top-level setting and makes its cleaned key the current section name, or, when its key
 * has the section-entry prefix and a section name is set, goes into that section's map.
 * getInstance keeps the first instance it creates and returns it on every later call, whatever
 * context is passed. resolveKey, mapKey and getSectionValue only read the maps filled here.
 */
package app.ad.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ConfigCache {

    /**
     * Log tag for every Logger call in the constructor. resolveKey logs under its own tag instead.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{
            (byte) 0x4A, (byte) 0x24, (byte) 0x8C, (byte) 0x97, (byte) 0xEA,
            (byte) 0xF2, (byte) 0x08, (byte) 0x40, (byte) 0xBD, (byte) 0x80,
            (byte) 0xC8, (byte) 0x7F, (byte) 0x8B, (byte) 0x28, (byte) 0x9E,
            (byte) 0x3B, (byte) 0xD5, (byte) 0xBB, (byte) 0x91, (byte) 0x57}, 165);
    /**
     * Set by getInstance on its first call and never reset, so the context given to later
     * getInstance calls is never used.
     */
    public static ConfigCache instance;
    /**
     * Top-level entries, keyed by the line key with one pattern stripped and holding the value
     * with another pattern stripped. Only the constructor writes to it.
     */
    public HashMap<String, String> settings = new HashMap<>();
    /**
     * Section maps keyed by the section name that was current when each entry was read. The values
     * are always HashMap<String, String> instances created in the constructor.
     */
    public HashMap<String, HashMap> sections = new HashMap<>();
    /**
     * Becomes true as soon as the decoded text is non-empty, even if no line parses into an entry.
     */
    public boolean loaded = false;


    /**
     * Returns "" without calling AssetLoader when context is null. Otherwise it returns whatever
     * AssetLoader.readText gives for that asset name.
     */
    public static String readConfigText(String assetName, Context context) {
        if (context == null) {
            return "";
        }
        return AssetLoader.readText(context, assetName);
    }

    public static ConfigCache getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigCache(context);
        }
        return instance;
    }

    public ConfigCache(Context context) {
        Logger.logMessage(TAG, Base64CipherKt.decryptBase64(new byte[]{
                (byte) 0xB6, (byte) 0xA8, (byte) 0xD6, (byte) 0x87, (byte) 0x8D,
                (byte) 0xB8, (byte) 0x24, (byte) 0x95, (byte) 0xBD, (byte) 0x2C,
                (byte) 0x95, (byte) 0xEB, (byte) 0xCB, (byte) 0x9D, (byte) 0xEF,
                (byte) 0x8E, (byte) 0xB1, (byte) 0x2E, (byte) 0xC0, (byte) 0x77,
                (byte) 0xF8, (byte) 0xFB, (byte) 0xBF, (byte) 0x0E, (byte) 0x22,
                (byte) 0x69}, 219) + buildPath(ChannelUtils.getChannel(context)));
        // The asset name is the hashed channel path, the same path that was just logged. For
        // example, a hash starting "ab" names the asset a/b/ followed by the rest of the hash.
        String text = readConfigText(buildPath(ChannelUtils.getChannel(context)), context);
        // The decoded bytes are turned into a String with the platform default charset. An empty
        // result takes the else branch, so both maps stay empty and loaded stays false.
        String base64DecodeData = new String(Base642.decode(text));
        if (!TextUtils.isEmpty(base64DecodeData)) {
            loaded = true;
            // The string is encoded back to bytes and wrapped in a reader, so that readLine can
            // split the content into lines.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new ByteArrayInputStream(base64DecodeData
                            .getBytes(Charset.forName(Base64CipherKt.decryptBase64(new byte[]{
                                    (byte) 0x58, (byte) 0xAC, (byte) 0xD3, (byte) 0x84,
                                    (byte) 0x94, (byte) 0xA1, (byte) 0x7C, (byte) 0x64,
                                    (byte) 0xB2
                            }, 55)))), Charset.forName
                    (Base64CipherKt.decryptBase64(new byte[]{
                            (byte) 0x59, (byte) 0x5C, (byte) 0xE1, (byte) 0xB7,
                            (byte) 0x85, (byte) 0x11, (byte) 0x44, (byte) 0xAF

                    }, 240))));
            // Holds the key of the last top-level line. While it is still this initial empty
            // literal, a line with the section prefix falls through to the top-level branch and
            // starts a section itself.
            String sectionName = "";
            try {
                // Reads lines until ready() reports no more input. An IOException ends parsing and
                // keeps whatever was already stored.
                while (reader.ready()) {
                    String line = reader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        // Lines that do not split into exactly two parts are skipped.
                        String[] split = line.split(StringDecoder.decode(new byte[]{
                                (byte) 0xBF, (byte) 0x7E, (byte) 0x7E, (byte) 0xFA,
                                (byte) 0xAF, (byte) 0xF2, (byte) 0x2D, (byte) 0x8B,
                                (byte) 0x43, (byte) 0x55, (byte) 0x85}, 22));
                        if (split.length == 2) {
                            if (split[0].startsWith(Base64CipherKt
                                    .decryptBase64(new byte[]{
                                            (byte) 0xFB, (byte) 0xCD, (byte) 0xCA,
                                            (byte) 0x59, (byte) 0xAB, (byte) 0x95,
                                            (byte) 0x2C, (byte) 0xBC
                                    }, 72)) && sectionName != "") {
                                //section entry.
                                HashMap<String, String> index = null;
                                // A section map is created on its first entry, so sections holds
                                // only names that received at least one entry.
                                if (!sections.containsKey(sectionName)) {
                                    index = new HashMap<String, String>();
                                    sections.put(sectionName, index);
                                } else {
                                    index = sections.get(sectionName);
                                }
                                // A duplicate key in the same section overwrites the earlier
                                // value. The continue leaves sectionName unchanged, so the lines
                                // that follow still go into this section.
                                index.put(split[0], split[1]);
                                continue;
                            }
                            //key value entry.
                            sectionName = split[0].replaceAll
                                    (Base64CipherKt.decryptBase64(new byte[]{
                                            (byte) 0xC8, (byte) 0x47, (byte) 0x17,
                                            (byte) 0x49, (byte) 0xBB, (byte) 0x2F,
                                            (byte) 0x8F, (byte) 0x66, (byte) 0x8D
                                    }, 165), "");
                            // Top-level line: a duplicate cleaned key replaces the earlier value.
                            // Because this key also became the current section name, later
                            // prefixed lines are filed under it.
                            settings.put(sectionName, split[1].replaceAll
                                    (StringDecoder.decode(new byte[]{
                                            (byte) 0x75, (byte) 0xB4, (byte) 0x10,
                                            (byte) 0xF4, (byte) 0xE9, (byte) 0x33,
                                            (byte) 0x1C, (byte) 0xBE, (byte) 0xA9,
                                            (byte) 0xB5, (byte) 0x4D}, 59), ""));
                        }
                    }
                }
                // Logs how many top-level settings were parsed. This log is skipped if reading
                // threw.
                Logger.logMessage(TAG, Base64CipherKt.decryptBase64(new byte[]{
                        (byte) 0x14, (byte) 0xD5, (byte) 0x07, (byte) 0xE5, (byte) 0x71,
                        (byte) 0x5A, (byte) 0x12, (byte) 0x93, (byte) 0xBA, (byte) 0x9D,
                        (byte) 0x51, (byte) 0x65, (byte) 0x87
                }, 104) + settings.size());
            } catch (IOException e) {
            }
        } else {
            // Runs when the decoded text is empty, for example when the asset is missing or
            // unreadable and AssetLoader gives no content.
            Logger.logMessage(TAG, Base64CipherKt.decryptBase64(new byte[]{
                    (byte) 0xE3, (byte) 0xB6, (byte) 0x41, (byte) 0x64, (byte) 0xEE,
                    (byte) 0xF3, (byte) 0xA7, (byte) 0xE9, (byte) 0xF4, (byte) 0x4A,
                    (byte) 0xD4, (byte) 0xC5, (byte) 0x96, (byte) 0xB7
            }, 205));
        }
    }

    /**
     * Hashes name with Md5Util and makes the first two hash characters into directory levels
     * joined with File.separator. For example, "abcdef" gives "a/b/cdef". The hash must be at
     * least two characters long, or substring throws.
     */
    public final String buildPath(String name) {
        name = Md5Util.hashString(name);
        return name.substring(0, 1) + File.separator +
                name.substring(1, 2) + File.separator + name.substring(2);
    }


    /**
     * Returns "" for an empty path or key, or for an unknown section. Otherwise it returns the
     * value of the first entry key that contains key as a substring. For example, key "id" matches
     * both "uid" and "idx". Because HashMap order is unspecified, which of several matches wins is
     * not fixed.
     */
    public String getSectionValue(String path, String key) {
        if (TextUtils.isEmpty(path) ||
                TextUtils.isEmpty(key)) {
            return "";
        }
        if (!sections.containsKey(path)) {
            return "";
        }
        HashMap<String, String> index = sections.get(path);
        Iterator<String> it = index.keySet().iterator();
        String result = "";
        while (it.hasNext()) {
            String temp = it.next();
            if (temp.contains(key)) {
                result = index.get(temp);
                break;
            }
        }
        return result;
    }

    /**
     * @param bPrecision true 精确匹配，false 模糊匹配
     */
    public String resolveKey(String keyName, boolean bPrecision) {
        // Builds a debug line from the requested key and the match mode.
        String logMessage = Base64CipherKt.decryptBase64(new byte[]{
                (byte) 0xAB, (byte) 0xEC, (byte) 0xBF, (byte) 0xE9
        }, 57) + keyName + Base64CipherKt.decryptBase64(new byte[]{
                (byte) 0xA0
        }, 105) + bPrecision;
        Logger.logMessage(StringDecoder.decode(new byte[]{
                (byte) 0xE0, (byte) 0x3D, (byte) 0x58, (byte) 0x52,
                (byte) 0x39, (byte) 0x42, (byte) 0x15, (byte) 0xDE,
                (byte) 0x28, (byte) 0x5A, (byte) 0xFE
        }, 247), logMessage);
        // Fuzzy mode: a setting key is considered only if it contains one marker, and only when
        // keyName contains another. Both are split and compared on their first two parts. The
        // first setting that matches, in HashMap order, is returned.
        if (!bPrecision) {
            Iterator<String> it = settings.keySet().iterator();
            while (it.hasNext()) {
                String temp = it.next();
                // 模糊匹配：比较两个键拆分后的前两段
                if (temp.contains(StringDecoder.decode(new byte[]{
                        (byte) 0xAC, (byte) 0x8E, (byte) 0xD3, (byte) 0xDB,
                        (byte) 0x6B, (byte) 0x4E, (byte) 0xEA, (byte) 0x46,
                        (byte) 0xEA, (byte) 0xCF, (byte) 0x67, (byte) 0xCF,
                        (byte) 0xFC, (byte) 0x74, (byte) 0x59, (byte) 0x00,
                        (byte) 0x73

                }, 234))) {
                    if (keyName.contains(StringDecoder.decode(new byte[]{
                            (byte) 0x33, (byte) 0xAC, (byte) 0x1B, (byte) 0xED,
                            (byte) 0x2F, (byte) 0x88, (byte) 0x21, (byte) 0xE9,
                            (byte) 0xD8, (byte) 0x3D, (byte) 0x75
                    }, 206))) {
                        Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{
                                (byte) 0xC4, (byte) 0x92, (byte) 0x31, (byte) 0x08,
                                (byte) 0x39, (byte) 0x41, (byte) 0x2E, (byte) 0x77,
                                (byte) 0x33, (byte) 0x7E, (byte) 0x7E, (byte) 0xD8,
                                (byte) 0x61
                        }, 83), Base64CipherKt.decryptBase64(new byte[]{
                                (byte) 0xE0, (byte) 0x1B
                        }, 31) + temp);
                        String[] left = keyName.split(StringDecoder.decode(new byte[]{
                                (byte) 0x7D, (byte) 0x40, (byte) 0x30, (byte) 0xA6,
                                (byte) 0xB6, (byte) 0xC5, (byte) 0x20
                        }, 5));
                        String[] right = temp.split(StringDecoder.decode(new byte[]{
                                (byte) 0xB6, (byte) 0x08, (byte) 0x12, (byte) 0x23,
                                (byte) 0x0C, (byte) 0x85, (byte) 0x68, (byte) 0x38,
                                (byte) 0x9F
                        }, 61));
                        // Keys with fewer than two parts cannot be compared on two segments, so
                        // they are skipped instead of indexing past the end of the array.
                        if (left.length < 2 ||
                                right.length < 2) {
                            continue;
                        }
                        if (left[0].equals(right[0]) &&
                                left[1].equals(right[1])) {
                            return settings.get(temp);
                        }
                    }
                }
            }
        } else {
            // Exact mode returns the stored value only for an identical key.
            if (settings.containsKey(keyName)) {
                return settings.get(keyName);
            }
        }
        // When nothing matches in either mode, keyName itself is returned unchanged.
        return keyName;
    }

    /**
     * Exact lookup like resolveKey's exact mode, but with no logging. An unknown key is returned
     * as given.
     */
    public String mapKey(String inputKey) {
        String result = inputKey;
        if (settings.containsKey(inputKey)) {
            result = settings.get(inputKey);
        }
        return result;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
