/*
 * Computes uppercase hex digests of file contents and byte arrays with MessageDigest, and splits
 * the current class loader's string form into path entries. Both hashing methods pass the raw
 * digest to the private toHex, which writes each byte as two hex characters. Hashing failures are
 * logged through SecBoxLog and return an empty string instead of throwing. The one exception is an
 * Error raised while reading a file, which is rethrown after the stream is closed.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class HashUtils {

    /**
     * 获取current classloader加载路径
     */
    public static String[]  getClassLoaderPaths() {

        // A class loaded by the bootstrap loader has no ClassLoader object, so the method returns
        // null.
        final ClassLoader classLoader = HashUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        // The paths are taken from the loader's toString text, so the result depends on how that
        // loader formats itself; if the marker is absent the result is null.
        final String clsStr = classLoader.toString();
        final int pos = clsStr.indexOf( StringDecoder.decode(new byte[]{}, 166) );
        if ( pos != -1 ) {
            String pathList = clsStr.substring(pos);
            pathList = pathList.replace(StringDecoder.decode(new byte[]{}, 140), "");
            pathList = pathList.replaceAll(StringDecoder.decode(new byte[]{}, 87), "");
            return pathList.split(Base64CipherKt.decryptBase64(new byte[]{}, 203));
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private static String toHex(byte[] digest) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, e.g. byte -1 gives "ff" rather
            // than "ffffffff".
            String hex = Integer.toHexString(digest[i] & 0xFF);
            // Values below 16 give a single digit, such as "a" for 10, so a fixed padding string
            // is appended before them.
            if (hex.length() == 1) {
                sb.append(Base64CipherKt.decryptBase64(new byte[]{}, 137));
            }
            sb.append(hex);
        }
        // Uppercasing is applied once to the whole result, so every letter digit comes out
        // uppercase.
        return sb.toString().toUpperCase();
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 返回文件摘要值
     */
    public static String hashOfFile( File f ) {
        // A missing path or a directory returns "" before any stream is opened.
        if(!f.isFile()){
            return "";
        }
        // The file is read in 20480-byte chunks, so memory use stays the same whatever the file
        // size.
        byte[] buffer = new byte[20480];
        FileInputStream is = null;
        MessageDigest digest_;
        try {
            try {
                digest_ = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 8));
                int read;
                is = new FileInputStream(f);
                while ((read = is.read(buffer)) != -1) {
                    // Only the first read bytes are fed in, because the last chunk usually fills
                    // only part of the buffer.
                    digest_.update(buffer,0, read);
                }
            }
            catch (Exception ignored) {
                // Any Exception, such as an unknown algorithm, a missing file or a read error, is
                // logged, the stream is closed if it was opened, and "" is returned.
                SecBoxLog.logThrowable(StringDecoder.decode(new byte[]{}, 247),
                        new StringBuilder(Base64CipherKt.decryptBase64(new byte[]{}, 11)).append(ignored.getMessage()).toString(), ignored);
                if (is != null) {
                    try {
                        is.close();
                    }catch (IOException e){
                        SecBoxLog.logThrowable(StringDecoder.decode(new byte[]{}, 202),
                                new StringBuilder(StringDecoder.decode(new byte[]{}, 178)).append(e.getMessage()).toString(), e);
                    }
                }
                return "";
            }
        }
        catch (Throwable t) {
            // 其他异常：关闭后原样抛出
            if (is != null) {
                try {
                    is.close();
                }catch (IOException e){
                    SecBoxLog.logThrowable(StringDecoder.decode(new byte[]{}, 67),
                            new StringBuilder(StringDecoder.decode(new byte[]{}, 168)).append(e.getMessage()).toString(), e);
                }
            }
            // Errors get past the inner catch; they reach here and are rethrown unchanged once the
            // stream is closed.
            throw t;
        }
        try {
            // Reaching this point means the whole file was read, so is is non-null; a failed close
            // is only logged and the accumulated digest is still returned.
            is.close();
        }catch (IOException e){
            SecBoxLog.logThrowable(Base64CipherKt.decryptBase64(new byte[]{}, 201),
                    new StringBuilder(Base64CipherKt.decryptBase64(new byte[]{}, 156)).append(e.getMessage()).toString(), e);
        }
        byte[] digest = digest_.digest();
        return toHex(digest);
    }

    /**
     * 返回byte数组摘要值
     */
    public static String hashOfBytes( byte[] data ) {
        try {
            MessageDigest digest_ = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 100));

            // A null array makes update throw, which the Exception branch below turns into a
            // logged "".
            digest_.update(data);
            byte[] digest = digest_.digest();

            return toHex(digest);
        }
        catch (NoSuchAlgorithmException e) {
            SecBoxLog.logThrowable(Base64CipherKt.decryptBase64(new byte[]{}, 58),
                    new StringBuilder(Base64CipherKt.decryptBase64(new byte[]{}, 219)).append(e.getMessage()).toString(), e);
        }
        catch (Exception ignored) {
            SecBoxLog.logThrowable(StringDecoder.decode(new byte[]{}, 148),
                    new StringBuilder(StringDecoder.decode(new byte[]{}, 74)).append(ignored.getMessage()).toString(), ignored);
        }
        // Both failure branches end here, so "" is the only sign of failure; even empty input
        // hashes to a non-empty hex string.
        return "";
    }
}
