/*
 * Gathers facts about the running application from the context held in AppContextHolder: version
 * name, target SDK, package name, debuggable flag and signing certificates. collectAppInfo builds
 * a map under keys decoded at run time. The map records the APK source path and an error entry
 * when the path is empty or lacks a decoded prefix joined to getPackageName. It also holds the
 * hash code of the first certificate read straight from the APK file through SignatureReader,
 * plus, on API 28 and later, the content-signer hash codes. Accessors that read the context fall
 * back to an empty string, zero, null or an error entry when none is held.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.cellinfo.apk.SignatureReader;
import com.vivo.mobilead.antifraud.app.context.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectionHelper;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class PackageInfoUtils {

    /**
     * Keys and messages are stored encoded and resolved once at class load through decode; because
     * every error uses the same keyError key, a later error replaces an earlier one in the
     * HashMap.
     */
    private static final String keyError = decode(Base64CipherKt.decryptBase64(new byte[]{}, 117));
    private static final String keySignatureHash = decode(Base64CipherKt.decryptBase64(new byte[]{}, 103));
    private static final String keyPath = decode(Base64CipherKt.decryptBase64(new byte[]{}, 19));
    private static final String keySigners = decode(Base64CipherKt.decryptBase64(new byte[]{}, 76));

    public static String getVersionName() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks only for basic package info; a null versionName or any lookup failure
            // yields an empty string rather than an exception.
            String vn = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return vn == null ? "" : vn;
        } catch (Exception e2) {
            return "";
        }
    }

    public static int getTargetSdkVersion() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return 0;
        }
        // Read directly from ApplicationInfo with no exception guard, unlike the package manager
        // lookups.
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static String getPackageName() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        String name = "";
        try {
            // The package name comes from a reflective call on the context, with the method name
            // decoded at run time; any failure returns the empty name.
            return (String) ReflectionHelper.invoke(context, decode(StringDecoder.decode(new byte[]{}, 212)));
        } catch (Exception e) {
            return name;
        }
    }

    /**
     * Produces a hex string from bytes computed reflectively. The signature yields its bytes, and
     * a one-String-argument call yields a helper object. A no-argument method and then a
     * byte[]-argument method run on that helper, and a final call returns the bytes to encode.
     */
    private static String getSignatureHex(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            Object sign = ReflectionHelper.invoke(signature, decode(Base64CipherKt.decryptBase64(new byte[]{}, 113)));

            Object target = ReflectionHelper.invokeMethod(decode(StringDecoder.decode(new byte[]{}, 132)), decode(StringDecoder.decode(new byte[]{}, 200)), new Class[] {String.class}, new String[] {decode(Base64CipherKt.decryptBase64(new byte[]{}, 144))});

            ReflectionHelper.invoke(target, decode(StringDecoder.decode(new byte[]{}, 53)));
            ReflectionHelper.invokeMethod(target, decode(StringDecoder.decode(new byte[]{}, 206)), new Class[] {byte[].class}, new Object[] {sign});

            byte[] sBytes = (byte[]) ReflectionHelper.invoke(target, decode(Base64CipherKt.decryptBase64(new byte[]{}, 142)));
            for (byte sByte : sBytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 becomes 255 and
                // prints as ff instead of the sign-extended ffffffff.
                int s = sByte & 0xff;
                // Values 0 to 15 have a one-character hex form (10 gives a), so a decoded string
                // is appended ahead of it; larger values such as 171 give ab directly.
                if (Integer.toHexString(s).length() == 1) {
                    sb.append(StringDecoder.decode(new byte[]{}, 1));
                }
                sb.append(Integer.toHexString(s));
            }
            return sb.toString();
        } catch (Throwable th2) {
            return "";
        }
    }

    /**
     * Writes into b the path and first-certificate hash for the APK at str, using the same steps
     * and keys as collectAppInfo; an empty str adds only an error entry.
     */
    private static void putFileSignature(Map<String, Object> b, String str) {
        if (TextUtils.isEmpty(str)) {
            b.put(keyError, decode(Base64CipherKt.decryptBase64(new byte[]{}, 216)));
            return;
        }
        b.put(keyPath, str);
        // A path without the expected prefix gets an error entry but processing continues, so the
        // map can end up holding both an error and a hash.
        if (!str.startsWith(decode(StringDecoder.decode(new byte[]{}, 251)) + getPackageName())) {
            b.put(keyError, decode(StringDecoder.decode(new byte[]{}, 75)) + getPackageName() + Base64CipherKt.decryptBase64(new byte[]{}, 3));
        }
        RandomAccessFile random = null;
        try {
            random = new RandomAccessFile(str, Base64CipherKt.decryptBase64(new byte[]{}, 9));
            // The central directory is located first and then passed in to read the signatures;
            // only the first certificate of the first signer is used, and an empty array throws
            // into the catch below.
            X509Certificate[][] certs = SignatureReader.readSignatures(random, SignatureReader.parseCentralDirectory(random)).certs;
            X509Certificate certificate = certs[0][0];
            android.content.pm.Signature signature = new android.content.pm.Signature(certificate.getEncoded());
            // The stored value is the platform Signature's hashCode over the certificate's encoded
            // bytes, boxed as an Integer.
            b.put(keySignatureHash, signature.hashCode());
        } catch (Throwable th2) {
            try {
                // The throwable's message, which may be null, becomes the error; the file is
                // closed in the finally and the early return means the close below runs only on
                // success.
                b.put(keyError, th2.getMessage());
            } finally {
                if (random != null) {
                    try {
                        random.close();
                    } catch (Exception e) {
                    }
                }
            }
            return;
        }
        try {
            random.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads bytes from the signature reflectively, parses them as an X.509 certificate and returns
     * its subject name; a null signature or any parse failure gives an empty string.
     */
    public static String getCertSubject(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            byte[] sign = (byte[]) ReflectionHelper.invoke(signature, decode(Base64CipherKt.decryptBase64(new byte[]{}, 99)));

            CertificateFactory factory = CertificateFactory.getInstance(Base64CipherKt.decryptBase64(new byte[]{}, 132));
            ByteArrayInputStream inputStream = new ByteArrayInputStream(sign);
            X509Certificate x509Certificate = (X509Certificate) factory.generateCertificate(inputStream);

            return x509Certificate.getSubjectDN().toString();
        } catch (Exception th) {
            return "";
        }
    }

    public static Object getPackageSignature() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        // Uses context.getPackageName directly rather than the reflective getPackageName above.
        Object[] signatures = getPackageSignatures(context.getPackageName());
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }
        return null;
    }

    private static Object[] getPackageSignatures(String packageName) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        try {
            // The package manager call is made reflectively with the GET_SIGNATURES flag, and the
            // signature array is then read from a field whose name is decoded.
            Object packageInfo = ReflectionHelper.invokeMethod(context.getPackageManager(), decode(Base64CipherKt.decryptBase64(new byte[]{}, 106)),
                    new Class[] {String.class, int.class}, new Object[] {packageName, PackageManager.GET_SIGNATURES});
            if (packageInfo == null) {
                return null;
            }
            Object[] signatures = (Object[]) ReflectionHelper.getField(packageInfo, decode(StringDecoder.decode(new byte[]{}, 120)));
            // A missing or empty array both come back as null, and any Throwable is swallowed into
            // null as well.
            if (signatures != null && signatures.length > 0) {
                return signatures;
            }
            return null;
        } catch (Throwable th) {
        }
        return null;
    }

    // Stores the hash codes of the APK content signers (API 28+).
    private static void putApkSigners(Map<String, Object> b) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        try {
            // SigningInfo exists only from API 28, so on older versions nothing is stored under
            // keySigners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
                List<Integer> codes = new ArrayList<>();
                // Hash codes are kept in the order getApkContentsSigners returns them.
                for (Signature signature : signatures) {
                    codes.add(signature.hashCode());
                }
                b.put(keySigners, codes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught and logged; other exceptions reach the caller.
            e.printStackTrace();
        }
    }

    public static int isDebuggable() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return 0;
        }
        // The FLAG_DEBUGGABLE bit is tested and reported as 1 or 0; a null context also yields 0.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0 ? 1 : 0;
    }

    /**
     * Returns a new map on each call; with no context it holds only the error entry and the signer
     * lookup is skipped.
     */
    public static Map<String, Object> collectAppInfo() {

        final Map<String, Object> b = new HashMap<>();

        Context context = AppContextHolder.context;

        if (context == null) {
            b.put(keyError, decode(Base64CipherKt.decryptBase64(new byte[]{}, 101)));
            return b;
        }

        // sourceDir points at the installed base APK, whose certificate is parsed from the file
        // itself rather than taken from package manager data.
        String path = context.getApplicationInfo().sourceDir;

        if (TextUtils.isEmpty(path)) {
            b.put(keyError, decode(Base64CipherKt.decryptBase64(new byte[]{}, 28)));
        } else {

            b.put(keyPath, path);

            if (!path.startsWith(decode(Base64CipherKt.decryptBase64(new byte[]{}, 2)) + getPackageName())) {
                b.put(keyError, decode(Base64CipherKt.decryptBase64(new byte[]{}, 112)) + getPackageName() + StringDecoder.decode(new byte[]{}, 9));
            }

            RandomAccessFile random = null;

            try {
                // The access mode is decoded at run time, and the finally closes the file whether
                // parsing succeeded or failed.
                random = new RandomAccessFile(path, Base64CipherKt.decryptBase64(new byte[]{}, 156));
                X509Certificate[][] certs = SignatureReader.readSignatures(random, SignatureReader.parseCentralDirectory(random)).certs;
                X509Certificate certificate = certs[0][0];

                android.content.pm.Signature signature = new android.content.pm.Signature(certificate.getEncoded());

                b.put(keySignatureHash, signature.hashCode());

            } catch (Throwable th) {
                b.put(keyError, th.getMessage());
            } finally {
                if (random != null) {
                    try {
                        random.close();
                    } catch (Exception e2) {
                    }
                }
            }
        }

        // Signer hashes are added even when reading the file failed, so one result can combine an
        // error with keySigners.
        putApkSigners(b);
        return b;
    }

    /**
     * Every encoded constant goes through StringUtils.decode after its first decoding stage.
     */
    private static String decode(String s) {
        return com.vivo.mobilead.antifraud.util.StringUtils.decode(s);
    }

    /**
     * A nested holder with private fields only; count and flags start at zero.
     */
    public static final class Snapshot {
        private List<String> names;
        private Map<String, Object> extras;
        private String path;
        private int count = 0;
        private int flags = 0;
    }
}
