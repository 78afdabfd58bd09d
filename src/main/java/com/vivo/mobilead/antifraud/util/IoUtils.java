/*
 * Each helper is static and stands alone, except isEnabled, which needs AppContextHolder.context
 * set first, and toJson, whose keys are ReportInfo's field names.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.app.context.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import app.ad.log.Md5Util;

/** The anti-fraud module's helpers: permission switch, hashes, files, JSON and Base64. */
public final class IoUtils {

    private IoUtils() {
    }

    /** Whether the app holds the permission a feature needs. */
    public static boolean isEnabled(String permission) {
        Context context = AppContextHolder.context;
        // False while the context is unset, so before init every permission reads as missing.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String hashString(String text) {
        return Md5Util.md5(text);
    }

    /** The hash of text given as its UTF-8 bytes. */
    public static String hashBytes(byte[] data) throws IOException {
        // The bytes are decoded as UTF-8 first, so bytes that aren't valid UTF-8 are replaced
        // before hashing and the hash is of the text, not the raw bytes.
        return Md5Util.md5(new String(data, StandardCharsets.UTF_8));
    }

    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // Sized from the length at open; if the file shrinks meanwhile, only the bytes read
            // are decoded, and growth past that size is not read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } finally {
            close(in);
        }
    }

    public static void close(Closeable closeable) {
        try {
            // Null is ignored and close errors are dropped.
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /** The report's fields as a JSON object, under the fields' names. */
    public static JSONObject toJson(ReportInfo info) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : ReportInfo.class.getDeclaredFields()) {
            // Static fields are skipped; eventId, an instance field, is included.
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                json.put(field.getName(), field.get(info));
            }
        }
        return json;
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
