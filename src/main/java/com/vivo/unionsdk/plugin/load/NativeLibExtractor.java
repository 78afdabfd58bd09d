/*
 * Copies the native libraries for one CPU architecture out of an APK into a directory. The
 * architecture list is built from the host application's own APK, not from the APK being copied
 * from. It keeps the device's supported ABIs that the host APK also carries, in device order, and
 * falls back to one fixed name when none match. The copy then tries each ABI in turn against the
 * given APK and stops at the first one that reports success.
 */
package com.vivo.unionsdk.plugin.load;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class NativeLibExtractor {
    /**
     * The output directory is created first so that copied files have somewhere to land; its
     * result is not checked.
     */
    public static void extract(Context context, String apkPath, String outputDir) throws IOException {
        File dir = new File(outputDir);
        dir.mkdirs();
        extractForAbis(apkPath, dir, findSupportedAbis(context));
    }

    /**
     * The archive is opened once and shared by every per-ABI attempt. If no ABI reports success,
     * the method returns without copying anything and without an error.
     */
    private static void extractForAbis(String apkPath, File dir, ArrayList<String> abis) throws IOException {
        try (ZipFile zf = new ZipFile(apkPath)) {
            for (String abi : abis) {
                if (copyAbiLibs(zf, abi, dir)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 130) + abi);
                    return;
                }
            }
        }
    }

    /**
     * Example: a device listing arm64-v8a, armeabi-v7a, armeabi and a host APK holding only
     * armeabi-v7a gives the list [armeabi-v7a].
     */
    private static ArrayList<String> findSupportedAbis(Context context) throws IOException {
        ArrayList<String> zipAbis = new ArrayList();
        // The host application's installed APK is scanned for entry names with a given prefix and
        // suffix.
        try (ZipFile zf = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration entries = zf.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                if (entryName.startsWith(StringDecoder.decode(new byte[]{}, 182))) {
                    if (entryName.endsWith(Base64CipherKt.decryptBase64(new byte[]{}, 84))) {
                        String[] paths = entryName.split(Base64CipherKt.decryptBase64(new byte[]{}, 83));
                        // Only names that split into exactly three parts count, with the middle
                        // part taken as the ABI. The contains check keeps each ABI once.
                        if (paths.length == 3 && !zipAbis.contains(paths[1])) {
                            zipAbis.add(paths[1]);
                        }
                    }
                }
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 163) + zipAbis);
        ArrayList deviceAbis = new ArrayList();
        // From API 21 Build.SUPPORTED_ABIS gives all ABIs in preference order. Older releases only
        // expose CPU_ABI and an optional CPU_ABI2, which is skipped when empty.
        if (Build.VERSION.SDK_INT >= 21) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String secondaryAbi = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(secondaryAbi)) {
                deviceAbis.add(secondaryAbi);
            }
        }
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 9) + deviceAbis);
        // Walking deviceAbis rather than zipAbis keeps the device's preference order in the
        // result.
        ArrayList<String> availableArchs = new ArrayList();
        Iterator it = deviceAbis.iterator();
        while (it.hasNext()) {
            String deviceAbi = (String) it.next();
            if (zipAbis.contains(deviceAbi)) {
                availableArchs.add(deviceAbi);
            }
        }
        // The result is never empty, so extractForAbis always has at least one ABI to try.
        if (availableArchs.isEmpty()) {
            availableArchs.add(Base64CipherKt.decryptBase64(new byte[]{}, 187));
        }
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 104), Base64CipherKt.decryptBase64(new byte[]{}, 37) + availableArchs);
        return availableArchs;
    }

    /**
     * The result tells extractForAbis whether to stop. It is false only when the ABI section was
     * reached but nothing matched this ABI, which lets the caller try the next ABI.
     */
    private static boolean copyAbiLibs(ZipFile zf, String abi, File dir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 206) + abi);
        boolean foundAbi = false;
        String prePath = StringDecoder.decode(new byte[]{}, 129) + abi;
        String str1 = prePath + Base64CipherKt.decryptBase64(new byte[]{}, 160);
        boolean isExtract = false;
        Enumeration entries = zf.entries();
        byte[] bArr = null;
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String entryName = entry.getName();
            // Only the run of entries whose names start with 'l' is scanned; the scan stops past it.
            int i = entryName.charAt(0);
            if (i >= 108) {
                if (i > 108) {
                    break;
                } else if (foundAbi || entryName.startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 203))) {
                    if (entryName.endsWith(Base64CipherKt.decryptBase64(new byte[]{}, 118))) {
                        if (entryName.startsWith(str1)) {
                            // The buffer is allocated on the first match only, so the log line and
                            // isExtract are set once per call.
                            if (bArr == null) {
                                String str2 = Base64CipherKt.decryptBase64(new byte[]{}, 111) + abi;
                                LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 10), str2);
                                bArr = new byte[8192];
                                isExtract = true;
                            }
                            // Files are written flat under their base name after the last '/', so
                            // two matching entries with the same base name land on the same output
                            // file.
                            File outFile = new File(dir, entryName.substring(entryName.lastIndexOf('/') + 1));
                            LOG.d(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 77) + entry.getName() + StringDecoder.decode(new byte[]{}, 213) + abi);
                            FileUtils.copyToFile(zf.getInputStream(entry), outFile, true);
                        }
                    }
                    // This is set even for entries that were not copied, marking that the section
                    // was found.
                    foundAbi = true;
                }
            }
        }
        // When the archive has no such section at all, true stops the ABI loop, since no other ABI
        // could find files either.
        if (!foundAbi) {
            LOG.d(StringDecoder.decode(new byte[]{}, 218), Base64CipherKt.decryptBase64(new byte[]{}, 63));
            return true;
        }
        return isExtract;
    }
}
