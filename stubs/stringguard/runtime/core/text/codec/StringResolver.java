package stringguard.runtime.core.text.codec;

import app.crypto.text.StringDecoder;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class StringResolver {

    private StringResolver() {
    }

    public static String decode(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
