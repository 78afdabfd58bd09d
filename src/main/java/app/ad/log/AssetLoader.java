/*
 * Loads text resources for a named directory from one of several sources, and picks the source
 * once per process. The packed asset named by getFileName is decrypted by unpackAssets with a key
 * from toKeyBytes and written as a zip into the files directory. readText and listFromZip then
 * read entries from that zip. Otherwise listAssets reads plain APK assets, either under a
 * directory name mapped by ConfigCache or under the given directory. listResources and listEntries
 * share the static assetMode, so whichever runs first fixes the source for both. Entry text is
 * joined line by line without line breaks.
 */
package app.ad.log;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AssetLoader {
    /**
     * Checked by readText before reading the zip; readText calls unpackAssets whenever this is
     * false.
     */
    public static boolean extracted = false;
    /**
     * Source chosen by listResources or listEntries: 0 means not chosen yet, 2 the unpacked zip, 1
     * APK assets under the ConfigCache-mapped directory, and 3 APK assets under the given
     * directory. Once it is nonzero, neither method chooses again.
     */
    public static int assetMode = 0;
    
    static {
        ByteBuffer.allocate(8);
    }

    // Name of the packed asset: a prefix of the channel's MD5, its length (5..32) taken from the channel's digits
    public static String getFileName(Context context) {
        String channel = ChannelUtils.getChannel(context);
        // Requires a channel of at least three characters whose first character and last three
        // characters are digits; otherwise substring or Integer.valueOf throws. Example: channel
        // 7ab204 gives 7+2+0+4 = 13, so the name is the first 13 hex characters of its MD5. A sum
        // of 3 is raised to 5, and a sum of 35 is capped at 32.
        String part1 = channel.substring(0, 1);
        String part2 = channel.substring(channel.length() - 3, channel.length());
        int result = Integer.valueOf(part1).intValue();
        Integer.valueOf(part2).intValue();
        for (int i = 0; i < part2.length(); i++) {
            result += Integer.valueOf(part2.substring(i, i + 1)).intValue();
        }
        int length = 32;
        if (result < 5) {
            length = 5;
        } else if (result <= 32) {
            length = result;
        }
        return Md5Util.md5(channel).substring(0, length);
    }

    public static int getMode() {
        return assetMode;
    }

    /**
     * Passes null through unchanged, and returns null when decrypt fails; unpackAssets then meets
     * that null as an exception when it takes the length.
     */
    public static byte[] decryptSafe(byte[] data, String channel) {
        byte[] decrypted = data;
        if (data != null) {
            decrypted = decrypt(data, channel);
            if (decrypted != null) {
                new String(decrypted);
            }
        }
        return decrypted;
    }

    /**
     * Reads each APK asset in assetDir, or only the one named filterFile when filterFile is
     * non-empty. With an empty assetDir it reads filterFile as a path on its own. Empty texts are
     * skipped, and an exception ends the scan but still returns what was collected.
     */
    public static List<String> listAssets(Context context, String assetDir, String filterFile) {
        List<String> result = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(assetDir)) {
                String[] fileNames = context.getAssets().list(assetDir);
                if (fileNames != null && fileNames.length > 0) {
                    for (String fileName : fileNames) {
                        if (TextUtils.isEmpty(filterFile) || fileName.equals(filterFile)) {
                            String content = AssetReader.readAssetText(assetDir + File.separator + fileName, context);
                            if (!TextUtils.isEmpty(content)) {
                                result.add(content);
                            }
                        }
                    }
                }
            } else {
                String content = AssetReader.readAssetText(filterFile, context);
                if (!TextUtils.isEmpty(content)) {
                    result.add(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 207), StringDecoder.decodeString(new byte[]{}, 148) + assetDir + StringDecoder.decodeString(new byte[]{}, 9) + result);
        return result;
    }

    /**
     * Reads every non-directory entry of the unpacked zip whose name contains assetDir and, when
     * filterFile is non-empty, also equals it. Returns null if the zip cannot be opened or read.
     * It does not unpack first, so it relies on unpackAssets having already written the file.
     */
    public static List<String> listFromZip(Context context, String assetDir, String filterFile) {
        String assetName = getFileName(context);
        // Built exactly as in readText and unpackAssets, the files directory plus the name with
        // nothing between, so all three methods use the same file.
        String path = context.getFilesDir().getAbsolutePath() + assetName;
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 159), Base64CipherKt.decryptBase64(new byte[]{}, 232) + assetName + StringDecoder.decodeString(new byte[]{}, 137) + path);
        List<String> result = new ArrayList<>();
        try {
            ZipFile zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    String name = entry.getName();
                    if ((TextUtils.isEmpty(filterFile) || name.equals(filterFile)) && name.contains(assetDir)) {
                        Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                        StringBuilder content = new StringBuilder();
                        while (scanner.hasNextLine()) {
                            content.append(scanner.nextLine());
                        }
                        scanner.close();
                        if (!TextUtils.isEmpty(content.toString())) {
                            result.add(content.toString());
                        }
                    }
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String tag = Base64CipherKt.decryptBase64(new byte[]{}, 108);
        try {
            Logger.logDebug(tag, Base64CipherKt.decryptBase64(new byte[]{}, 213) + result);
            return result;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public static List<String> listResources(Context context, String assetDir) {
        String fileName = getFileName(context);
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 41), Base64CipherKt.decryptBase64(new byte[]{}, 255) + assetMode + StringDecoder.decodeString(new byte[]{}, 96) + fileName + StringDecoder.decodeString(new byte[]{}, 28) + assetDir);
        // Mode 2 is chosen when the packed asset opens from the APK; otherwise mode 1 if
        // ConfigCache reports it is loaded, and mode 3 if not.
        if (assetMode == 0) {
            try {
                context.getAssets().open(fileName);
                assetMode = 2;
            } catch (Exception e) {
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 21), StringDecoder.decodeString(new byte[]{}, 117) + ConfigCache.getInstance(context).mapKey(assetDir));
                if (ConfigCache.getInstance(context).isLoaded()) {
                    assetMode = 1;
                } else {
                    assetMode = 3;
                }
            }
        }
        int i = assetMode;
        if (i == 2) {
            // The trailing separator makes the contains test in listFromZip match only entries
            // under that directory, not names that merely start with the same text.
            return listFromZip(context, assetDir + File.separator, "");
        }
        if (i == 1) {
            return listAssets(context, ConfigCache.getInstance(context).mapKey(assetDir), "");
        }
        if (i == 3) {
            return listAssets(context, assetDir, "");
        }
        // Reached only if assetMode holds a value other than 1, 2 or 3.
        return null;
    }

    /**
     * Uses the 16 bytes from toKeyBytes both as key and as IV; the 2 passed to init is
     * Cipher.DECRYPT_MODE. Any Throwable, such as a bad key, algorithm or padding, yields null.
     */
    public static byte[] decrypt(byte[] data, String channel) {
        try {
            byte[] keyBytes = toKeyBytes(channel);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, Base64CipherKt.decryptBase64(new byte[]{}, 243));
            Cipher cipher = Cipher.getInstance(Base64CipherKt.decryptBase64(new byte[]{}, 193));
            cipher.init(2, keySpec, new IvParameterSpec(keyBytes));
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses the source as listResources does, except that mode 1 is chosen when ConfigCache maps
     * assetDir to a different name. In mode 2 it reads the single file assetDir/filterFile through
     * readText, which may unpack first, so it returns at most one text.
     */
    public static List<String> listEntries(Context context, String assetDir, String filterFile) {
        String fileName = getFileName(context);
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 157), StringDecoder.decodeString(new byte[]{}, 72) + assetMode + Base64CipherKt.decryptBase64(new byte[]{}, 6) + fileName + StringDecoder.decodeString(new byte[]{}, 15) + assetDir);
        if (assetMode == 0) {
            try {
                context.getAssets().open(fileName);
                assetMode = 2;
            } catch (Exception e) {
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 127), Base64CipherKt.decryptBase64(new byte[]{}, 248) + ConfigCache.getInstance(context).mapKey(assetDir));
                if (!TextUtils.equals(assetDir, ConfigCache.getInstance(context).mapKey(assetDir))) {
                    assetMode = 1;
                } else {
                    assetMode = 3;
                }
            }
        }
        int i = assetMode;
        if (i == 2) {
            List<String> result = new ArrayList<>();
            String filePath = assetDir + File.separator + filterFile;
            if (TextUtils.isEmpty(assetDir)) {
                filePath = filterFile;
            }
            String content = readText(context, filePath);
            if (!TextUtils.isEmpty(content)) {
                result.add(content);
            }
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 76), StringDecoder.decodeString(new byte[]{}, 211) + filePath + Base64CipherKt.decryptBase64(new byte[]{}, 189) + result.size());
            return result;
        } else if (i == 1) {
            return listAssets(context, ConfigCache.getInstance(context).mapKey(assetDir), filterFile);
        } else {
            if (i == 3) {
                return listAssets(context, assetDir, filterFile);
            }
            return null;
        }
    }

    // 16-byte key from the string's bytes, padded with '0'
    public static byte[] toKeyBytes(String channel) {
        try {
            // getBytes uses the platform default charset, and bytes past the sixteenth are
            // dropped. Example: abc gives the bytes a, b, c followed by thirteen 48s, the
            // character 0.
            byte[] channelBytes = channel.getBytes();
            byte[] keyBytes = new byte[16];
            for (int i = 0; i < 16; i++) {
                if (channelBytes.length > i) {
                    keyBytes[i] = channelBytes[i];
                } else {
                    keyBytes[i] = 48;
                }
            }
            return keyBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so that unpacking and reading the zip are not interleaved between threads. It
     * looks up the entry by filePath or by an alternate name made with replaceAll. If the zip
     * yields no text, or opening it throws, it reads filePath from the APK assets instead, and
     * returns an empty string when that fails too.
     */
    public static synchronized String readText(Context context, String filePath) {
        String fileName = getFileName(context);
        if (TextUtils.isEmpty(fileName)) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 249), Base64CipherKt.decryptBase64(new byte[]{}, 20));
        }
        String zipPath = filePath.replaceAll(Base64CipherKt.decryptBase64(new byte[]{}, 127), Base64CipherKt.decryptBase64(new byte[]{}, 134));
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 153), Base64CipherKt.decryptBase64(new byte[]{}, 216) + filePath + StringDecoder.decodeString(new byte[]{}, 59) + zipPath);
        if (!extracted) {
            unpackAssets(context);
        }
        StringBuilder content = new StringBuilder();
        try {
            String zipFilePath = context.getFilesDir().getAbsolutePath() + fileName;
            ZipFile zipFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Every matching entry is appended, so if the two names match separate entries
                // their texts are joined. filePath is set to the matched name, which the asset
                // fallback then opens.
                if (entry.getName().equals(filePath) || entry.getName().equals(zipPath)) {
                    filePath = entry.getName();
                    Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                    while (scanner.hasNextLine()) {
                        content.append(scanner.nextLine());
                    }
                    scanner.close();
                }
            }
            zipFile.close();
            if (!TextUtils.isEmpty(content.toString())) {
                return content.toString();
            }
            AssetManager assetManager = context.getAssets();
            StringBuilder builder = new StringBuilder();
            String result = "";
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(filePath)));
                // ready() ends the loop once no buffered input is available without blocking, and
                // readLine drops the line breaks.
                while (bufferedReader.ready()) {
                    builder.append(bufferedReader.readLine());
                }
                result = builder.toString();
                bufferedReader.close();
            } catch (IOException ignored) {
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            AssetManager assetManager2 = context.getAssets();
            StringBuilder builder2 = new StringBuilder();
            String result2 = "";
            try {
                BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(assetManager2.open(filePath)));
                while (bufferedReader2.ready()) {
                    builder2.append(bufferedReader2.readLine());
                }
                result2 = builder2.toString();
                bufferedReader2.close();
            } catch (IOException ignored) {
            }
            return result2;
        }
    }

    // Decrypts the packed asset and writes it to the files dir, dropping the trailer whose length is in the last 4 bytes
    public static byte[] unpackAssets(Context context) {
        String fileName = getFileName(context);
        if (TextUtils.isEmpty(fileName)) {
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 28), Base64CipherKt.decryptBase64(new byte[]{}, 159));
        }
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // available() is taken as the whole asset size and read is called only once, so the
            // buffer holds whatever that single read returns.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            byte[] decrypted = decryptSafe(buffer, Base64CipherKt.decryptBase64(new byte[]{}, 152));
            int decryptedLength = decrypted.length;
            byte[] lengthBytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                lengthBytes[i] = decrypted[decrypted.length - 4 + i];
            }
            // Example: 100 decrypted bytes ending in 00 00 00 0A give a 10-byte trailer, so the
            // first 86 bytes are written. A null or short decryption, or a trailer longer than the
            // data, throws, and the method returns null.
            int originalLength = readBigEndianInt(lengthBytes);
            int dataLength = decryptedLength - 4 - originalLength;
            byte[] data = new byte[dataLength];
            for (int i = 0; i < dataLength; i++) {
                data[i] = decrypted[i];
            }
            String filePath = context.getFilesDir().getAbsolutePath() + fileName;
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Passing false overwrites any earlier extraction instead of appending. The returned
            // array is the whole decryption, trailer and length bytes included.
            FileOutputStream outputStream = new FileOutputStream(filePath, false);
            outputStream.write(data, 0, dataLength);
            outputStream.flush();
            outputStream.close();
            return decrypted;
        } catch (Exception e) {
            return null;
        }
    }

    public static int readBigEndianInt(byte[] buffer) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xff stops negative bytes from sign-extending. Example: 00 00 01 02
            // gives 256 + 2 = 258. Only the first four bytes are read.
            result += (buffer[i] & 0xff) << (3 - i) * 8;
        }
        return result;
    }
}
