/*
 * Measures usage time in whole seconds from the elapsed-realtime clock and persists running
 * totals. markStart sets the mark. accumulate, also reached through stop, adds the seconds since
 * the mark to the totals and then moves the mark forward. The today and last-day totals grow only
 * when the stored date checks pass. Until markStart is called, startTime is 0 and accumulate does
 * nothing.
 */
package app.stats;

import com.deviceinfo.DeviceInfoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ad.log.MmkvStore;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class UsageTimer {
    public long dayTime;
    public long totalTime;
    public long startTime;
    public long todayTime;
    public long elapsedTime;

    // Adds the whole seconds since the last mark to the counters and restarts the mark.
    public void accumulate() {
        if (startTime > 0) {
            long end = DeviceInfoHelper.getElapsedRealtime();
            // Integer division drops fractions: 2,999 ms gives 2 seconds.
            long duration = (end - startTime) / 1000;

            if (duration > 0) {
                // totalTime is kept only in memory, while elapsedTime is also persisted. Both
                // start at 0 in a new object.
                this.totalTime += duration;
                elapsedTime += duration;
                MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 14), elapsedTime);
                if (isToday()) {
                    this.todayTime += duration;
                    MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 245), todayTime);
                }
                if (isWithinLastDay()) {
                    this.dayTime += duration;
                    MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 189), dayTime);
                }
            }

            // The mark is reset even when duration is 0, so intervals shorter than a second, and
            // leftover milliseconds, are discarded rather than carried into the next call.
            startTime = DeviceInfoHelper.getElapsedRealtime();
        }
    }

    public void stop() {
        accumulate();
    }

    public void resume() {

    }

    public final String formatToday() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                StringDecoder.decodeString(new byte[]{}, 217),
                Locale.CHINA
        );
        long stamp = System.currentTimeMillis();
        return formatter.format(new Date(stamp));
    }

    public void reset() {
    }

    public boolean isToday() {
        try {
            // An invalid date pattern throws IllegalArgumentException, which is treated as not
            // today.
            return MmkvStore.getString(Base64CipherKt.decryptBase64(new byte[]{}, 99), "").equals(formatToday());
        } catch (IllegalArgumentException badPattern) {
            return false;
        }
    }

    public void markStart() {
        startTime = DeviceInfoHelper.getElapsedRealtime();
    }

    public boolean isWithinLastDay() {
        long lastTimeStamp = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 89), 0);
        long delta = System.currentTimeMillis() - lastTimeStamp;
        // True only for a stored timestamp between 1 ms and exactly 86,400,000 ms (24 hours) ago.
        // The default 0 gives a far larger delta, and a future timestamp gives a negative one, so
        // both return false.
        return delta > 0 && delta <= 86_400_000L;
    }
}
