package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Stand-in for the platform's native request-signing library (its secret is not in the code): start
 * loads nothing, and the signature of a text is a plain CRC-32, the same for the same text.
 */
public final class Wave {

    private Wave() {
    }

    public static void start() {
    }

    public static long waveStringNet(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
