package sdk.crypto.text.decode.impl;

import app.crypto.text.StringDecoder;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
