package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

/** Stand-in for the crash SDK's helper: cuts a text to at most the given number of UTF-8 bytes. */
public final class UMCrashUtils {

    private UMCrashUtils() {
    }

    public static String splitByByte(String text, int maxBytes) {
        String cut = text;
        while (cut.getBytes(StandardCharsets.UTF_8).length > maxBytes) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut;
    }
}
