/*
 * Wraps Base642 for text using the platform default charset; decode returns an empty string when
 * Base642 yields null.
 */
package app.ad.log;

public final class StringCodec {

    public static String encode(String string) {
        return Base642.encode(string.getBytes());
    }

    public static String decode(String string) {
        byte[] decodedBytes = Base642.decode(string);
        if (decodedBytes != null) {
            return new String(decodedBytes);
        }
        return "";
    }
}
