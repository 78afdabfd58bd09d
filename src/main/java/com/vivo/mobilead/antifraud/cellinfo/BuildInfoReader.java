/*
 * Reflects over the fields of a class whose name is decoded at runtime, and collects each field
 * whose lowercase name appears in a decoded list, storing its value as a string. The flag picks
 * which list is used. When the flag is true, one more named field is read through ReflectionHelper
 * and stored under a separate key. Any exception ends the collection, and the method returns
 * whatever was gathered so far, never null.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import com.vivo.mobilead.antifraud.util.ReflectionHelper;
import com.vivo.mobilead.antifraud.util.StringUtils;

public final class BuildInfoReader {


    public static HashMap<String, String> collectBuildFields(boolean isTarget29) {
        HashMap<String, String> buildFields = new HashMap();
        try {
            // The decoded class name serves both the field listing and the single lookup in the
            // flagged branch.
            String cls = StringUtils.decode(StringDecoder.decodeBytes(new byte[]{27, 126, (byte) 71, (byte) 118, (byte) 79, (byte) 45, (byte) 21, (byte) 113, (byte) 72, (byte) 120, (byte) 65, (byte) 119, (byte) 78, (byte) 44, (byte) 72, (byte) 121, (byte) 64, (byte) 112, (byte) 72, (byte) 43, (byte) 79, (byte) 126, (byte) 28, (byte) 120, (byte) 64, (byte) 33, (byte) 24, (byte) 46, (byte) 23, (byte) 36, (byte) 29, (byte) 127}, 34));
            Field[] fields = ReflectionHelper.getFields(cls);
            String str;
            if (isTarget29) {
                // A failure of that single lookup is swallowed here, so the main loop still runs.
                try {
                    String str2 = StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 238));
                    Object fieldValue = ReflectionHelper.getFieldValue(cls, str2);
                    // A null value is skipped, leaving the key absent rather than mapped to the
                    // text "null".
                    if (fieldValue != null) {
                        buildFields.put(StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 158)), fieldValue.toString());
                    }
                } catch (Throwable th) {

                }
                str = Base64CipherKt.decryptBase64(new byte[]{}, 93);
            } else {
                str = StringDecoder.decodeBytes(new byte[]{}, 1);
            }
            // Only static fields whose lowercase name appears in the decoded list are collected
            String valueOf = StringUtils.decode(str);
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String lowerCase = name.toLowerCase();
                // This is a substring test on the decoded list, so a name that is part of a longer
                // listed name also matches. Two fields that differ only in case share one key, and
                // the later one wins.
                if (valueOf.contains(lowerCase)) {
                    // Reading with a null target works only for static fields. A matching instance
                    // field, or a null value, throws here and ends the loop through the outer
                    // catch.
                    buildFields.put(lowerCase, field.get(null).toString());
                }
            }
        } catch (Exception e) {

        }
        return buildFields;
    }


}
