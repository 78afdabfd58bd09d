package app.crypto.text;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class ByteStringDecoder {

    private ByteStringDecoder() {
    }

    public static String decode(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
