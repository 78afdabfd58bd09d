/*
 * Finds the ZIP end-of-central-directory record at the tail of a file and reads central directory
 * fields from it. The search first reads only the last 22 bytes, which matches a record with an
 * empty comment. Only if that fails does it rescan up to the last 65535 + 22 bytes. It returns a
 * little-endian slice that starts at the record, together with the record's absolute file offset.
 * The getters read relative to the slice's position, and every buffer read requires little-endian
 * order.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.crypto.text.StringDecoder;

public final class ZipEocdReader {
    /**
     * These three offsets are byte positions of fields inside the record, counted from its
     * signature.
     */
    private static final int CD_OFFSET_OFFSET = 16;
    private static final int CD_SIZE_OFFSET = 12;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    /**
     * Size of the fixed part of the record, which is followed by a variable-length comment.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 101010256;
    /**
     * The comment length field is an unsigned 16-bit value, so this is its largest possible value.
     */
    private static final int MAX_COMMENT_LENGTH = 65535;
    private static final int SIGNATURE_TRAILER = 1347094023;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile randomAccessFile) throws IOException {
        if (randomAccessFile.length() < EOCD_MIN_SIZE) {
            return null;
        }
        Pair<ByteBuffer, Long> searchEndOfCentralDirectory = searchEndOfCentralDirectory(randomAccessFile, 0);
        // Files shorter than 22 bytes are rejected before either search runs.
        return searchEndOfCentralDirectory != null ? searchEndOfCentralDirectory : searchEndOfCentralDirectory(randomAccessFile, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> searchEndOfCentralDirectory(RandomAccessFile randomAccessFile, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 8) + maxCommentSize);
        }
        long length = randomAccessFile.length();
        if (length < EOCD_MIN_SIZE) {
            return null;
        }
        // The read window is capped by the file length. For example, a 100-byte file with
        // maxCommentSize 65535 gives min 78, so the whole 100 bytes are read starting at offset 0.
        long min = Math.min((long) maxCommentSize, length - EOCD_MIN_SIZE);
        ByteBuffer allocate = ByteBuffer.allocate(((int) min) + EOCD_MIN_SIZE);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        // Absolute file offset of the first buffered byte; it is added to the in-buffer index to
        // get the record's file offset.
        long capacity = length - ((long) allocate.capacity());
        randomAccessFile.seek(capacity);
        randomAccessFile.readFully(allocate.array(), allocate.arrayOffset(), allocate.capacity());
        int findEocdOffset = findEocdOffset(allocate);
        if (findEocdOffset == -1) {
            return null;
        }
        ((Buffer) allocate).position(findEocdOffset);
        ByteBuffer slice = allocate.slice();
        slice.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(slice, Long.valueOf(capacity + ((long) findEocdOffset)));
    }

    public static final boolean hasZip64EndLocator(RandomAccessFile randomAccessFile, long eocdOffset) throws IOException {
        long locatorSize = ZIP64_LOCATOR_SIZE;
        // If fewer than 20 bytes precede the record, no locator can fit there.
        if (eocdOffset - locatorSize < 0) {
            return false;
        }
        randomAccessFile.seek(eocdOffset - locatorSize);
        // readInt is big-endian, so the locator signature "PK\6\7" reads as 0x504b0607
        return randomAccessFile.readInt() == SIGNATURE_TRAILER;
    }

    /**
     * Tries each possible comment length from 0 upward, moving the candidate start backward from
     * the last possible position. A candidate is accepted only if the signature matches and the
     * stored comment length equals the bytes after the record. This rejects signature bytes that
     * appear inside a comment. For a capacity of 30, the loop checks indices 8 down to 0.
     */
    private static int findEocdOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        int capacity = byteBuffer.capacity();
        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }
        int min = Math.min(capacity - EOCD_MIN_SIZE, MAX_COMMENT_LENGTH);
        for (int commentLength = 0; commentLength <= min; commentLength++) {
            int eocdStart = (capacity - EOCD_MIN_SIZE) - commentLength;
            if (byteBuffer.getInt(eocdStart) == EOCD_SIGNATURE && readUnsignedShort(byteBuffer, eocdStart + COMMENT_LENGTH_OFFSET) == commentLength) {
                return eocdStart;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer byteBuffer) {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 141));
        }
    }

    private static long readUnsignedInt(ByteBuffer byteBuffer, int offset) {
        // Masking treats the signed int as unsigned; for example, -1 becomes 4294967295.
        return ((long) byteBuffer.getInt(offset)) & 4294967295L;
    }

    private static int readUnsignedShort(ByteBuffer byteBuffer, int offset) {
        // Same for 16 bits: a short of -1 becomes 65535.
        return byteBuffer.getShort(offset) & 0xffff;
    }

    /**
     * The buffer's position must be at the record start, as in the slice returned by the search.
     */
    public static long getCentralDirectoryOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        return readUnsignedInt(byteBuffer, byteBuffer.position() + CD_OFFSET_OFFSET);
    }

    public static long getCentralDirectorySize(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        return readUnsignedInt(byteBuffer, byteBuffer.position() + CD_SIZE_OFFSET);
    }
}
