package o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0;

import app.crypto.text.StringDecoder;

/** Stand-in decoder: decodes nothing, hands on to {@link StringDecoder} for an opaque token. */
public final class o0O0OO0_2 {

    private o0O0OO0_2() {
    }

    public static String o0O0OO0(byte[] src, int key) {
        return StringDecoder.decode(src, key);
    }
}
