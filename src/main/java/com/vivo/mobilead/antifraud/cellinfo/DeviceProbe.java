/*
 * Builds a short device fingerprint string from a fixed series of yes/no checks. The checks look
 * for certain files, look for a keyword in a readable file, compare the caller's name and value
 * against decoded constants, and compare android.os.Build fields against decoded constants.
 * buildDeviceInfo runs each check and turns the result into text through flagToText, so the output
 * is seven encoded flags joined in a fixed order. Each check catches its own exceptions and
 * returns false, so a probe that fails looks the same as one that finds nothing.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import com.vivo.mobilead.antifraud.util.IoUtils;

public final class DeviceProbe {
    private static String deviceInfo = "";
    private static final String[] rootPaths = {};

    private static final String[] cpuKeywords = {};

    private static final String[] emulatorPaths = {};

    private static final String[] emulatorNames = {};

    // Appends one encoded flag per check, always in the same order.
    public static String buildDeviceInfo(String name, String value) {
        // Slot order is root paths, CPU keyword, emulator paths, a fixed false, then the name
        // match. The fourth slot is false on every device.
        StringBuilder builder = new StringBuilder().append(flagToText(hasRootPaths()))
                .append(flagToText(hasCpuKeyword())).append(flagToText(hasEmulatorPaths()))
                .append(flagToText(false)).append(flagToText(matchesEmulatorName(name)));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // The sixth flag is true if any one of seven Build fields equals its decoded constant. The
        // seventh flag is the generic-name check on value.
        return builder.append(flagToText(StringDecoder.decode(new byte[]{}, 131).equals(board)
                || StringDecoder.decode(new byte[]{}, 176).equals(bootloader)
                || StringDecoder.decode(new byte[]{}, 254).equals(brand)
                || StringDecoder.decode(new byte[]{}, 25).equals(device)
                || StringDecoder.decode(new byte[]{}, 110).equals(model)
                || StringDecoder.decode(new byte[]{}, 213).equals(product)
                || Base64CipherKt.decryptBase64(new byte[]{}, 218).equals(hardware)))
                .append(flagToText(isGenericName(value))).toString();
    }

    /**
     * Each flag becomes one of two decoded strings chosen by the boolean, so the output's length
     * depends on what those strings decode to.
     */
    private static String flagToText(boolean flag) {
        if (flag) {
            return Base64CipherKt.decryptBase64(new byte[]{}, 142);
        }
        return StringDecoder.decode(new byte[]{}, 130);
    }

    private static boolean hasRootPaths() {
        // Checks the first two entries only. The first path that exists returns true, and any
        // exception ends the scan with false.
        try {
            for (int i = 0; i < 2; i++) {
                String path = rootPaths[i];
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean matchesEmulatorName(String name) {
        try {
            // Compares only the first entry, ignoring case. A null name compares unequal, so the
            // result is false.
            for (int i = 0; i < 1; i++) {
                if (emulatorNames[i].equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean hasEmulatorPaths() {
        try {
            for (int i = 0; i < 2; i++) {
                String path = emulatorPaths[i];
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isNeverDetected() {
        return false;
    }

    private static boolean hasCpuKeyword() {
        try {
            // Reads the whole decoded file into a buffer sized by its length, then searches that
            // text for the first keyword only.
            File file = new File(StringDecoder.decode(new byte[]{}, 78));
            if (file.exists() && file.canRead()) {
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    // Uses a single read call. The stream is closed on a match, and otherwise
                    // after the loop or after any error.
                    stream.read(buffer);
                    String content = new String(buffer);
                    for (int i = 0; i < 1; i++) {
                        if (content.contains(cpuKeywords[i])) {
                            IoUtils.close(stream);
                            return true;
                        }
                    }
                } catch (Throwable ignored) {
                }
                IoUtils.close(stream);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static boolean isGenericName(String value) {
        try {
            // Lower-cases value with the default locale before comparing. A null value throws, and
            // the catch reports false.
            return value.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 135));
        } catch (Exception ignored) {
            return false;
        }
    }

    private static boolean isEmulatorBuild() {
        // Works like the sixth flag's check but with its own set of decoded constants for the same
        // seven Build fields.
        return Base64CipherKt.decryptBase64(new byte[]{}, 212).equals(Build.BOARD) || Base64CipherKt.decryptBase64(new byte[]{}, 57).equals(Build.BOOTLOADER) || StringDecoder.decode(new byte[]{}, 233).equals(Build.BRAND) || StringDecoder.decode(new byte[]{}, 112).equals(Build.DEVICE) || Base64CipherKt.decryptBase64(new byte[]{}, 20).equals(Build.MODEL) || Base64CipherKt.decryptBase64(new byte[]{}, 156).equals(Build.PRODUCT) || Base64CipherKt.decryptBase64(new byte[]{}, 201).equals(Build.HARDWARE);
    }
}
