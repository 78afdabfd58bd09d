/*
 * Turns strings into hex digests with MessageDigest. byteToHex maps each byte through the
 * sixteen-entry HEX_DIGITS table, bytesToHex joins those pairs and hexDigest feeds a digest into
 * it, while hashString formats its own digest with Integer.toHexString.
 */
package app.ad.log;

import java.security.MessageDigest;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class HashUtil {
    public static final String[] HEX_DIGITS = {StringDecoder.decode(new byte[]{93}, 109), Base64CipherKt.decryptBase64(new byte[]{}, 83), StringDecoder.decode(new byte[]{-102}, 168), Base64CipherKt.decryptBase64(new byte[]{}, 28), StringDecoder.decode(new byte[]{-117}, 191), StringDecoder.decode(new byte[]{-72}, 141), Base64CipherKt.decryptBase64(new byte[]{}, 93), Base64CipherKt.decryptBase64(new byte[]{}, 136), StringDecoder.decode(new byte[]{54}, 14), Base64CipherKt.decryptBase64(new byte[]{}, 210), Base64CipherKt.decryptBase64(new byte[]{}, 235), StringDecoder.decode(new byte[]{-15}, 147), Base64CipherKt.decryptBase64(new byte[]{}, 255), Base64CipherKt.decryptBase64(new byte[]{}, 160), Base64CipherKt.decryptBase64(new byte[]{}, 64), Base64CipherKt.decryptBase64(new byte[]{}, 77)};

    public static String byteToHex(byte b) {
        int n = b;
        // Adding 256 moves a signed byte into 0..255, e.g. -1 becomes 255, giving d1 = 15 and d2 =
        // 15, both valid indexes into HEX_DIGITS.
        if (n < 0) n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) resultSb.append(byteToHex(b[i]));
        return resultSb.toString();
    }

    public static String hexDigest(String origin) {
        String resultString = null;
        try {
            // resultString holds a copy of origin before the digest runs, so if getInstance throws
            // the input itself is returned; a null origin throws here and null is returned.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance(Base64CipherKt.decryptBase64(new byte[]{}, 113));
            resultString = bytesToHex(md.digest(resultString.getBytes()));
        } catch (Exception ignored) {
        }
        return resultString;
    }

    public static String hashString(String fileString) {

        try {
            String digestTypeName = StringDecoder.decode(new byte[]{96, 36, 17}, 45);
            MessageDigest messageDigest = MessageDigest.getInstance(digestTypeName);
            byte[] hashBytes = messageDigest.digest(fileString.getBytes());
            //转为16进制字符串
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : hashBytes) {
                // OR-ing 0xFFFFFF00 forces eight hex characters, so substring(6) keeps the last
                // two with a leading zero, e.g. 0x0A gives ffffff0a and then 0a.
                hexBuilder.append(Integer.toHexString(b & 0xFF | 0xFFFFFF00).substring(6));
            }
            return hexBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
