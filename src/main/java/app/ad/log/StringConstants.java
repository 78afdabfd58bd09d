/*
 * Fills string constants at class load by passing byte arrays through xorDecode with a key for
 * each constant; some results are built inside static blocks and discarded. Static initializers
 * run in textual order, so each array is assigned before the constant or block that reads it.
 */
package app.ad.log;

public class StringConstants {
    private static byte[] STRING_0 = {};
    public static final String PREFIX = new String(xorDecode(STRING_0, 0));

    private static byte[] STRING_1 = {};
    public static final String text = new String(xorDecode(STRING_1, 38));

    private static byte[] STRING_2 = {};
    public static final String KEY_FIRST = new String(xorDecode(STRING_2, 159));

    private static byte[] STRING_3 = {};

    static {
        new String(xorDecode(STRING_3, 132));
    }

    private static byte[] STRING_4 = {};
    private static byte[] STRING_5 = {};
    public static final String LOG_TAG = new String(xorDecode(STRING_4, 112));

    static {
        new String(xorDecode(STRING_5, 112));
    }

    private static byte[] STRING_6 = {};
    public static final String KEY_THIRD = new String(xorDecode(STRING_6, 46));

    private static byte[] STRING_7 = {};
    public static final String STR_6 = new String(xorDecode(STRING_7, 143));

    private static byte[] STRING_8 = {};
    public static final String STR_7 = new String(xorDecode(STRING_8, 84));

    private static byte[] STRING_9 = {};

    static {
        new String(xorDecode(STRING_9, 90));
    }

    /**
     * Reverses a chained XOR in place: from the last byte down to index 1, each byte is XORed with
     * the one before it, and then the first byte with the key's low eight bits. Example: {1, 3}
     * with key 2 becomes {3, 2}. An empty array is returned as is. The input array itself is
     * changed and returned, so decoding the same array twice gives a different result.
     */
    public static byte[] xorDecode(byte[] src, Integer key) {
        if (src.length == 0) {
            return src;
        }
        for (int i = src.length - 1; i > 0; i--) {
            src[i] ^= src[i - 1];
        }
        src[0] ^= key.byteValue();
        return src;
    }
}
