package obfuscation.runtime.strings.codec.decode;

import app.crypto.text.StringDecoder;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class StringDeobfuscator {

    private StringDeobfuscator() {
    }

    public static String decode(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
