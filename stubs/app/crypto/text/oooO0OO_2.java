package app.crypto.text;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class oooO0OO_2 {

    private oooO0OO_2() {
    }

    public static String o0O0OO0(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
