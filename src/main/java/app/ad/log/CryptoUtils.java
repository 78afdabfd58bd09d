package app.ad.log;

/** Decrypts a Base64 text that was AES-encrypted with a key of the given text (as the packed assets are). */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String decryptBase64(String data, String key) {
        byte[] plain = AssetLoader.decrypt(Base642.decode(data), key);
        return plain == null ? "" : new String(plain);
    }
}
