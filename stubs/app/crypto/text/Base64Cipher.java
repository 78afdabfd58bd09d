package app.crypto.text;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class Base64Cipher {

    private Base64Cipher() {
    }

    public static String decryptBase64(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
