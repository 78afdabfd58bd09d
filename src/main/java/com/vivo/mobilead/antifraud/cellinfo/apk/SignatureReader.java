/*
 * Callers first get the central directory offset from parseCentralDirectory and pass it to
 * readSignatures. findV2Block checks the signing block's footer that ends at that offset, then
 * scans its id-value pairs for the v2 one. readSignatures walks that value's nested
 * length-prefixed lists and decodes each certificate with an X.509 factory. Malformed layouts end
 * in IOException or SecurityException rather than a partial result.
 */
package com.vivo.mobilead.antifraud.cellinfo.apk;

import android.util.Pair;

import com.vivo.mobilead.antifraud.zip.ZipEocdReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signer certificates of an APK's Signature Scheme v2 block, which lies in the APK
 * Signing Block just before the ZIP central directory. The certificates are read, not verified.
 */
public final class SignatureReader {
    /**
     * The block's 16-byte magic, compared as two little-endian longs.
     */
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int V2_BLOCK_ID = 0x7109871a;

    private SignatureReader() {
    }

    /** The signer certificate chains, one per signer. */
    public static final class Signatures {
        public X509Certificate[][] certs;
    }

    /** The offset of the APK's central directory; the APK must be a plain (not ZIP64) ZIP. */
    public static long parseCentralDirectory(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEocdReader.findEndOfCentralDirectory(apk);
        // In a ZIP64 file the plain record's offset field isn't the real offset, so such files are
        // refused.
        if (eocd == null || ZipEocdReader.hasZip64EndLocator(apk, eocd.second)) {
            throw new IOException("no ZIP end of central directory");
        }
        return ZipEocdReader.getCentralDirectoryOffset(eocd.first);
    }

    public static Signatures readSignatures(RandomAccessFile apk, long centralDirOffset) throws Exception {
        ByteBuffer v2 = findV2Block(apk, centralDirOffset);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate[]> signers = new ArrayList<>();
        // The v2 value is a prefixed list of prefixed signers.
        ByteBuffer signerList = prefixed(v2);
        while (signerList.hasRemaining()) {
            // The outer call takes one signer, the inner its signed data, which opens the signer;
            // the rest of the signer is not read.
            ByteBuffer signedData = prefixed(prefixed(signerList));
            // Skips the digests list that precedes the certificates.
            prefixed(signedData);
            ByteBuffer certList = prefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certList.hasRemaining()) {
                ByteBuffer encoded = prefixed(certList);
                byte[] bytes = new byte[encoded.remaining()];
                encoded.get(bytes);
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes)));
            }
            // Certificates keep their order in the block.
            signers.add(chain.toArray(new X509Certificate[0]));
        }
        if (signers.isEmpty()) {
            throw new SecurityException("no signers");
        }
        Signatures signatures = new Signatures();
        signatures.certs = signers.toArray(new X509Certificate[0][]);
        return signatures;
    }

    private static ByteBuffer findV2Block(RandomAccessFile apk, long centralDirOffset) throws IOException {
        // 32 is the least room: an 8-byte leading size plus the 24-byte footer.
        if (centralDirOffset < 32) {
            throw new SecurityException("no APK Signing Block");
        }
        // The footer is the 8-byte size then the 16-byte magic, ending where the central directory
        // starts.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long size = footer.getLong();
        if (footer.getLong() != BLOCK_MAGIC_LO || footer.getLong() != BLOCK_MAGIC_HI
                || size < 24 || size > centralDirOffset - 8) {
            throw new SecurityException("no APK Signing Block");
        }
        ByteBuffer pairs = read(apk, centralDirOffset - size - 8, (int) size + 8);
        pairs.position(8);
        // Pairs lie between the leading size and the footer.
        pairs.limit(pairs.capacity() - 24);
        // Each pair is an 8-byte length, then a 4-byte id and length minus 4 value bytes; e.g.
        // length 12 holds an 8-byte value.
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                // A bad length ends the scan, which then reports no v2 signature.
                break;
            }
            int next = pairs.position() + (int) length;
            if (pairs.getInt() == V2_BLOCK_ID) {
                ByteBuffer value = pairs.slice().order(ByteOrder.LITTLE_ENDIAN);
                value.limit((int) length - 4);
                return value;
            }
            pairs.position(next);
        }
        throw new SecurityException("no v2 signature");
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The next length-prefixed part of the buffer (a 32-bit little-endian length, then the part). */
    private static ByteBuffer prefixed(ByteBuffer source) throws IOException {
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new IOException("bad length");
        }
        // A slice starts big-endian, so the order is set again.
        ByteBuffer part = source.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(length);
        // e.g. length 5 after the 4-byte prefix moves the source 9 bytes on in all.
        source.position(source.position() + length);
        return part;
    }
}
