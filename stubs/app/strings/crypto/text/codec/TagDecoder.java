package app.strings.crypto.text.codec;

import app.crypto.text.StringDecoder;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class TagDecoder {

    private TagDecoder() {
    }

    public static String decode(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
