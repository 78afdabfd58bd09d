package app.crypto.text.codec.strings;

import app.crypto.text.StringDecoder;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class FormatUtil {

    private FormatUtil() {
    }

    public static String toUtf8(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
