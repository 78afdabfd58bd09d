/*
 * Converts between bytes and standard Base64 text with '=' padding, using two lookup tables filled
 * once in the static block. encode reads the input in 3-byte groups and writes 4 characters for
 * each group, then writes a padded tail for 1 or 2 leftover bytes. decode first compacts
 * whitespace out of a char copy of the string and requires a multiple of four remaining
 * characters. It decodes every quartet but the last in a loop, then handles the final quartet,
 * which may carry one or two '=' signs. A bad length, a character outside the alphabet or bad
 * padding makes decode return null.
 */
package app.ad.log;

public final class Base642 {
    /**
     * Maps a 6-bit value 0..63 to its character: A-Z, then a-z, then 0-9, then '+' and '/'.
     */
    public static final char[] encodeTable = new char[64];
    /**
     * Indexed by character code below 128; each entry holds the 6-bit value, or -1 for characters
     * outside the alphabet, which isBase64Char checks.
     */
    public static final byte[] decodeTable = new byte[128];

    static {
        int i;
        int j;
        // Every slot starts at -1, so '=', whitespace and all other non-alphabet characters are
        // rejected as data.
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = (byte) -1;
        }

        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = (byte) 62;
        decodeTable['/'] = (byte) 63;

        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        // j fixes the starting slot while i counts from zero, so slots 26..51 receive 'a'..'z';
        // the next loop fills 52..61 with the digits the same way.
        for (i = 0, j = 26; i + j <= 51; i++) {
            encodeTable[i + j] = (char) ('a' + i);
        }
        for (i = 0, j = 52; i + j <= 61; i++) {
            encodeTable[i + j] = (char) ('0' + i);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Keeps the first newSize characters as the result; slots past that index keep stale
     * characters, so callers must use only the returned length. A null array gives 0.
     */
    public static int removeWhitespace(char data[]) {
        if (data == null) {
            return 0;
        }

        // compacts the non-whitespace characters to the front of the array
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }

        return newSize;
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        // Example: 5 bytes are 40 bits, giving one full 24-bit group and m = 16, so myLen is 2 and
        // the output is 8 characters ending in a single '='.
        int i1 = data.length * 8;
        if (i1 == 0) return "";

        int combCount;
        // bits left over after the full 24-bit groups
        int m = i1 % 24;
        combCount = i1 / 24;

        int myLen = m != 0 ? combCount + 1 : combCount;

        char out[] = new char[myLen * 4];

        int l = 0;
        int index = 0;
        // output [3 bytes of in] [4 bytes of out] procession
        for (int i = 0; i < combCount; i++) {
            byte byte0 = data[l++];
            byte byte1 = data[l++];
            byte byte2 = data[l++];
            byte octetThree = (byte) (byte1 & 0x0f);
            byte octetTwo = (byte) (byte0 & 0x03);
            // Right-shifting a negative byte copies its sign bit into the high bits, and the XOR
            // clears them; for 0xFF, -1 >> 2 is still -1, and after the XOR and the cast it
            // becomes 63. The next two lines do the same for byte1's top four bits (0..15) and
            // byte2's top two bits (0..3).
            byte byte0_ = (byte) ((byte0 & 0x80) == 0 ? (byte0 >> 2) : (byte0 >> 2) ^ 0xc0);
            byte byte1_ = (byte) ((byte1 & 0x80) == 0 ? (byte1 >> 4) : (byte1 >> 4) ^ 0xf0);
            byte byte2_ = (byte) ((byte2 & 0x80) == 0 ? (byte2 >> 6) : (byte2 >> 6) ^ 0xfc);
            out[index++] = encodeTable[byte0_];
            // The low two bits of byte0 sit above the top four bits of byte1 to form the second
            // 6-bit value.
            out[index++] = encodeTable[(octetTwo << 4) | byte1_];
            out[index++] = encodeTable[(octetThree << 2) | byte2_];
            out[index++] = encodeTable[byte2 & 0x3f];
        }

        // Input is whole bytes, so m can only be 0, 8 or 16; 0 needs no tail and falls to default.
        switch (m) {
            case 8: {
                byte byte0 = data[l];
                byte octetTwo = (byte) (byte0 & 0x03);
                byte byte0_ = (byte) ((byte0 & 0x80) == 0 ? (byte0 >> 2) : (byte0 >> 2) ^ 0xc0);
                out[index++] = encodeTable[byte0_];
                // Only two bits of the single byte remain; they take the top of a 6-bit value with
                // zeros below, and two '=' follow.
                out[index++] = encodeTable[octetTwo << 4];
                out[index++] = '=';
                out[index] = '=';
                break;
            }

            case 16: {
                byte byte0 = data[l];
                byte byte1 = data[l + 1];
                byte octetThree = (byte) (byte1 & 0x0f);
                byte octetTwo = (byte) (byte0 & 0x03);
                byte byte0_ = (byte) ((byte0 & 0x80) == 0 ? (byte0 >> 2) : (byte0 >> 2) ^ 0xc0);
                byte byte1_ = (byte) ((byte1 & 0x80) == 0 ? (byte1 >> 4) : (byte1 >> 4) ^ 0xf0);
                out[index++] = encodeTable[byte0_];
                out[index++] = encodeTable[byte1_ | (octetTwo << 4)];
                out[index++] = encodeTable[octetThree << 2];
                out[index] = '=';
                break;
            }

            default:
                break;
        }

        return new String(out);
    }

    public static byte[] decode(String str) {

        if (str == null) {
            return null;
        }

        char data[] = str.toCharArray();

        // Characters past len are stale and are never read below.
        int len = removeWhitespace(data);

        // For example, "QQ==" passes with length 4, but "QQ=" fails.
        if (len % 4 != 0) {
            return null;
        }
        int num = len / 4;
        // An empty or whitespace-only string gives an empty array.
        if (num == 0) return new byte[0];

        // Sized for full groups; replaced by a shorter copy further down if the final quartet has
        // padding.
        byte out[] = new byte[num * 3];

        int index = 0;
        char sTemp[] = new char[4];
        int tmp = 0;
        // Every quartet except the last must be four alphabet characters, so an '=' here makes the
        // method return null.
        for (int i = 0; i < num - 1; i++) {
            for (int i2 = 0; i2 < 4; i2++, index++) {
                sTemp[i2] = data[index];
                if (isBase64Char(sTemp[i2])) {
                    // no op
                } else {
                    return null;
                }
            }
            byte byte1 = decodeTable[sTemp[0]];
            byte byte2 = decodeTable[sTemp[1]];
            byte byte3 = decodeTable[sTemp[2]];
            byte byte4 = decodeTable[sTemp[3]];
            // Table values are 0..63 and never negative, so the shifts need no sign masking; the
            // byte cast keeps only the low eight bits.
            out[tmp++] = (byte) ((byte1 << 2) | (byte2 >> 4));
            out[tmp++] = (byte) (((byte2 & 0x0f) << 4) | ((byte3 >> 2) & 0x0f));
            out[tmp++] = (byte) ((byte3 << 6) | byte4);
        }

        byte rA[] = null;
        sTemp[0] = data[index];
        sTemp[1] = data[index + 1];
        // The first two characters of the last quartet must always be data characters.
        if (!isBase64Char(sTemp[0]) || !isBase64Char(sTemp[1])) return null;

        byte byte1 = decodeTable[sTemp[0]];
        byte byte2 = decodeTable[sTemp[1]];

        sTemp[2] = data[index + 2];
        sTemp[3] = data[index + 3];
        if (isBase64Char(sTemp[2]) && isBase64Char(sTemp[3])) {
            byte byte3 = decodeTable[sTemp[2]];
            byte byte4 = decodeTable[sTemp[3]];
            out[tmp++] = (byte) ((byte1 << 2) | (byte2 >> 4));
            out[tmp++] = (byte) (((byte2 & 0x0f) << 4) | ((byte3 >> 2) & 0x0f));
            out[tmp++] = (byte) ((byte3 << 6) | byte4);
            rA = out;
        } else if (isPadChar(sTemp[2]) && isPadChar(sTemp[3])) {
            // "xx==" carries only 8 bits, so the four low bits of the second character must be
            // zero. Example: in "QQ==", Q is 16 and (16 << 2) | (16 >> 4) is 65. "QR==" is
            // rejected because R is 17.
            if ((byte2 & 0x0f) != 0) return null;

            // At this point tmp equals (num - 1) * 3, the index just after the copied bytes.
            byte[] tmpArray = new byte[(num - 1) * 3 + 1];
            System.arraycopy(out, 0, tmpArray, 0, (num - 1) * 3);
            tmpArray[tmp] = (byte) ((byte1 << 2) | (byte2 >> 4));
            rA = tmpArray;
        } else if (!isPadChar(sTemp[2]) && isPadChar(sTemp[3])) {
            byte byte3 = decodeTable[sTemp[2]];
            // "xxx=" carries 16 bits, so the two low bits of the third character must be zero.
            if ((byte3 & 0x03) != 0) return null;
            byte[] tmpArray = new byte[(num - 1) * 3 + 2];
            System.arraycopy(out, 0, tmpArray, 0, (num - 1) * 3);
            tmpArray[tmp++] = (byte) ((byte1 << 2) | (byte2 >> 4));
            tmpArray[tmp] = (byte) (((byte2 & 0x0f) << 4) | ((byte3 >> 2) & 0x0f));
            rA = tmpArray;
        } else {
            // invalid padding
            return null;
        }

        return rA;
    }


    /**
     * Checking c < 128 first keeps the table lookup in bounds; '=' maps to -1 and so is not a data
     * character.
     */
    public static boolean isBase64Char(char c) {
        return ((c < 128) && (decodeTable[c] != -1));
    }

    /* Is the character the '=' padding character? */
    public static boolean isPadChar(char c) {
        return c == '=';
    }

}
