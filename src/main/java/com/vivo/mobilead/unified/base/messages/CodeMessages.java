/*
 * Maps integer codes to message strings kept in a static SparseArray that is filled on first
 * lookup, and offers helpers that turn a code into a new int by putting a decoded digit string in
 * front of it and parsing the result. getMessage and getMessageOr both check whether the table is
 * empty and fill it if so. They differ only in what they return when a code has no non-empty
 * entry.
 */
package com.vivo.mobilead.unified.base.messages;

import android.text.TextUtils;
import android.util.SparseArray;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CodeMessages {
    private static SparseArray<String> messages = new SparseArray();

    // Prefixes the code with a decoded digit string; keeps the code as it is if parsing fails.
    public static int parseIntCodeA(int code) {
        try {
            code = Integer.parseInt(Base64CipherKt.decryptBase64(new byte[]{}, 244) + code);
        } catch (Exception e) {
            ;
        }
        return code;
    }

    /**
     * Works like the other parseIntCode helpers but uses StringDecoder for the prefix. If the
     * joined string overflows int, a NumberFormatException is caught and the input is returned. A
     * negative code puts '-' after the prefix, so the input also comes back unchanged.
     */
    public static int parseIntCodeB(int code) {
        try {
            code = Integer.parseInt(StringDecoder.decode(new byte[]{}, 35) + code);
        } catch (Exception e) {
            ;
        }
        return code;
    }

    public static int parseIntCodeC(int code) {
        try {
            code = Integer.parseInt(Base64CipherKt.decryptBase64(new byte[]{}, 177) + code);
        } catch (Exception e) {
            ;
        }
        return code;
    }

    public static int parseIntCodeD(int code) {
        try {
            code = Integer.parseInt(Base64CipherKt.decryptBase64(new byte[]{}, 37) + code);
        } catch (Exception e) {
            ;
        }
        return code;
    }

    public static String getMessage(int code) {
        if (messages.size() == 0) {
            initMessages();
        }

        // SparseArray.get gives null for an unknown code, and TextUtils.isEmpty treats null and ""
        // alike, so both fall back to the decoded default.
        String msg = messages.get(code);
        if (TextUtils.isEmpty(msg)) {
            msg = Base64CipherKt.decryptBase64(new byte[]{}, 52);
        }

        return msg;
    }

    public static int parseIntCodeF(int code) {
        try {
            code = Integer.parseInt(Base64CipherKt.decryptBase64(new byte[]{}, 165) + code);
        } catch (Exception e) {
            ;
        }
        return code;
    }

    /** The SDK error code of a server answer's code: the code itself. */
    public static int toErrorCode(int code) {
        return code;
    }

    /**
     * Does the same lookup as getMessage but falls back to the caller's string, which is returned
     * as is even if it is null.
     */
    public static String getMessageOr(int code, String orMessage) {
        if (messages.size() == 0) {
            initMessages();
        }

        String msg = messages.get(code);
        if (TextUtils.isEmpty(msg)) {
            msg = orMessage;
        }

        return msg;
    }

    /**
     * Puts nine fixed codes into the shared table. It runs only while the table is empty, so it
     * normally runs once.
     */
    private static void initMessages() {
        messages.put(2, Base64CipherKt.decryptBase64(new byte[]{}, 197));
        messages.put(4, Base64CipherKt.decryptBase64(new byte[]{}, 118));
        messages.put(5, StringDecoder.decode(new byte[]{}, 83));
        messages.put(20001, StringDecoder.decode(new byte[]{}, 130));
        messages.put(20002, Base64CipherKt.decryptBase64(new byte[]{}, 135));
        messages.put(20003, StringDecoder.decode(new byte[]{}, 98));
        messages.put(20005, StringDecoder.decode(new byte[]{}, 77));
        messages.put(20006, Base64CipherKt.decryptBase64(new byte[]{}, 170));
        messages.put(20007, StringDecoder.decode(new byte[]{}, 134));
    }
}
