package app.crypto.text;

import java.util.Arrays;

/**
 * Stand-in for the string decoder that the code hides its strings behind.
 * It decodes nothing: every call answers an opaque token of 8 hex digits,
 * computed from the bytes and the key, the same for the same input.
 * The other decoder classes of the project hand on to it.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] src, int key) {
        return String.format("%08x", Arrays.hashCode(src) * 31 + key);
    }

    public static String decodeString(byte[] src, int key) {
        return decode(src, key);
    }

    public static String decodeBytes(byte[] src, int key) {
        return decode(src, key);
    }

    public static String decrypt(byte[] src, int key) {
        return decode(src, key);
    }

    public static String decryptBase64(byte[] src, int key) {
        return decode(src, key);
    }

    public static String getStringNo(byte[] src, int key) {
        return decode(src, key);
    }
}
