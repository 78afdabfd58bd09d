/*
 * Queries an NTP server at UDP port 123 with one 48-byte packet and works out how far the local
 * wall clock is from the server. requestTime stamps the send time into the packet and times the
 * round trip with the elapsed-realtime clock. It then reads the server's timestamps, checks them
 * with validateResponse, and on success stores offset, corrected time and elapsed reading in
 * public fields that the getters return. Any exception, including a validation failure or a socket
 * timeout, is logged and yields false with the fields left unchanged. The socket is closed on
 * every path.
 */
package app.ad.log;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class SntpClient {

    /**
     * In milliseconds, server time minus local time; correctedTime is the adjusted wall time when
     * the response arrived, and receivedAtElapsed is SystemClock.elapsedRealtime at that same
     * moment.
     */
    public long clockOffset;
    public long correctedTime;
    public long receivedAtElapsed;

    /**
     * Requests time from the NTP server.
     *
     * @param host    NTP server host.
     * @param timeout socket timeout in ms.
     */
    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            // The same buffer is used for the request and the reply, so the response overwrites
            // what was sent.
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            /*
             * Byte 0 is the leap indicator (2 bits) + version number (3 bits) + mode (3 bits)
             * leap = 0      (no leap second)
             * version = 3
             * mode = 3      (client mode)
             */
            buffer[0] = 0x1B;

            long t1 = System.currentTimeMillis();
            // The monotonic clock times the round trip, so a jump of the wall clock during the
            // request does not skew the delay.
            long startSW = SystemClock.elapsedRealtime();

            // The send time goes into the transmit field; a server echoes it back at offset 24,
            // read below as originTime.
            writeTimestamp(buffer, 40, t1);

            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long responseSW = SystemClock.elapsedRealtime();
            long delaySW = responseSW - startSW;
            // t4 is t1 plus the measured delay rather than a second wall-clock reading.
            long t4 = t1 + delaySW;

            byte leap = (byte) ((buffer[0] >> 6) & 0x3);
            byte mode = (byte) (buffer[0] & 0x7);
            int stratum = buffer[1] & 0xff;
            long originTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);

            validateResponse(leap, mode, stratum, transmitTime);

            // Example: t1 = 1000 and t4 = 1100, with the server receiving at 1520, sending at 1530
            // and echoing 1000 as origin; round trip is 100 - 10 = 90, and offset is (520 + 430) /
            // 2 = 475.
            long roundTripTime = (t4 - t1) - (transmitTime - receiveTime);
            long clockOffset = ((receiveTime - originTime) + (transmitTime - t4)) / 2;

            Logger.logInfo(ServerTimeSync.TAG, Base64CipherKt.decryptBase64(new byte[]{}, 153) + address.toString() + StringDecoder.decode(new byte[]{}, 184) + roundTripTime);
            Logger.logInfo(ServerTimeSync.TAG, StringDecoder.decode(new byte[]{}, 30) + roundTripTime + StringDecoder.decode(new byte[]{}, 181) + Base64CipherKt.decryptBase64(new byte[]{}, 201) + clockOffset + Base64CipherKt.decryptBase64(new byte[]{}, 8));

            this.clockOffset = clockOffset;
            // In the example above this is 1100 + 475 = 1575.
            this.correctedTime = t4 + clockOffset;
            this.receivedAtElapsed = responseSW;
            return true;
        } catch (Exception e) {
            Logger.logInfo(ServerTimeSync.TAG, Base64CipherKt.decryptBase64(new byte[]{}, 91) + host + Base64CipherKt.decryptBase64(new byte[]{}, 147) + e.getMessage());
            return false;
        } finally {
            if (null != socket) {
                socket.close();
            }
        }
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public long getReceivedAtElapsed() {
        return receivedAtElapsed;
    }

    /**
     * Reads an unsigned 32-bit big-endian number
     * from the given offset in the buffer.
     */
    public final long readUInt32(byte[] buffer, int offset) {
        int b0, b1, b2, b3;
        b0 = buffer[offset];
        b1 = buffer[offset + 1];
        b2 = buffer[offset + 2];
        b3 = buffer[offset + 3];
        // Bytes are signed so we must compute the unsigned value as
        // a long to avoid wrapping
        if ((b0 & 0x80) == 0x80) b0 = (b0 & 0x7f) + 128;
        if ((b1 & 0x80) == 0x80) b1 = (b1 & 0x7f) + 128;
        if ((b2 & 0x80) == 0x80) b2 = (b2 & 0x7f) + 128;
        if ((b3 & 0x80) == 0x80) b3 = (b3 & 0x7f) + 128;
        // The long casts stop b0 << 24 from overflowing into a negative int when b0 is 128 or
        // more.
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + b3;
    }

    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns
     * it as a system time (milliseconds since January 1, 1970).
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);
        long timestamp = 0;
        // An all-zero stamp maps to 0 rather than a pre-1970 time; validateResponse rejects a
        // transmit time of 0.
        if (seconds != 0 || fraction != 0) {
            // The constant shifts seconds from the NTP era start to 1970; fraction is in units of
            // 1/2^32 second, so 0x80000000 gives 500 ms.
            timestamp = ((seconds - 0x83AA7E80L) * 1000)
                    + (fraction * 1000L / 0x100000000L);
        }
        return timestamp;
    }

    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time stamp
     * at the given offset in the buffer.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        // Writes eight zero bytes for time 0, which readTimestamp reads back as 0.
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x0);
        } else {
            long seconds = time / 1000;
            long milliseconds = time - seconds * 1000;
            seconds += 0x83AA7E80L;
            // Example: 500 ms gives 0x80000000.
            long fraction = milliseconds * 0x100000000L / 1000;
            buffer[offset++] = (byte) (seconds >> 24);
            buffer[offset++] = (byte) (seconds >> 16);
            buffer[offset++] = (byte) (seconds >> 8);
            buffer[offset++] = (byte) (seconds >> 0);

            buffer[offset++] = (byte) (fraction >> 24);
            buffer[offset++] = (byte) (fraction >> 16);
            buffer[offset++] = (byte) (fraction >> 8);
            // The lowest fraction byte is a random value 0..254 instead of the fraction's own low
            // bits; one unit there is under a microsecond.
            buffer[offset++] = (byte) (Math.random() * 255.0);
        }
    }

    public static void validateResponse(
            byte leap, byte mode, int stratum, long transmitTime)
            throws SntpException {
        // Standard NTP meanings: leap 3 means the server clock is unsynchronized, mode 4 is server
        // and 5 is broadcast, and a stratum of 0 or above 15 is not a usable time source.
        if (leap == 3) {
            throw new SntpException(Base64CipherKt.decryptBase64(new byte[]{}, 105));
        }
        if (mode != 4 && mode != 5) {
            throw new SntpException(Base64CipherKt.decryptBase64(new byte[]{}, 81) + mode);
        }
        if (stratum == 0 || stratum > 15) {
            throw new SntpException(StringDecoder.decode(new byte[]{}, 32) + stratum);
        }
        if (transmitTime == 0) {
            throw new SntpException(StringDecoder.decode(new byte[]{}, 69));
        }
    }

    /**
     * Indicates that an error occurred while contacting an NTP server.
     */
    public static class SntpException extends Exception {
        /**
         * Thrown by validateResponse and caught by requestTime, which turns it into a false
         * result.
         */
        public SntpException(String message) {
            super(message);
        }
    }

}
