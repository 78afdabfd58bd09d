/*
 * Keeps a process-wide start time and a persisted first-run time, both in milliseconds since the
 * epoch, and reports how much time has passed since each. init must run first; before it both
 * fields are 0, so the elapsed values count from the epoch.
 */
package app.ad.log;

import app.dispatch.singleton.ClassSingleton;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class SessionTimer extends ClassSingleton {
    public long startTime;
    public long installTime;

    public static SessionTimer shared() {
        return (SessionTimer) ClassSingleton.getInstance(SessionTimer.class);
    }

    public void init() {
        long now = System.currentTimeMillis();
        this.installTime = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 150), 0L);
        // A stored 0 means no first-run time yet, so now is written and kept as installTime.
        if (0L == this.installTime) {
            MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 83), now);
            this.installTime = now;
        }
        long storedDate = MmkvStore.getLong(Base64CipherKt.decryptBase64(new byte[]{}, 214), 0L);
        // Records now as the latest start under its own key; startTime itself lives only in
        // memory.
        MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 124), now);
        this.startTime = now;
    }

    public int secondsSinceStart() {
        long now = System.currentTimeMillis();
        // Returns whole seconds, truncated, and 0 if the clock reads at or before startTime.
        if (now > this.startTime) {
            return (int) ((now - this.startTime) / 1000L);
        }
        return 0;
    }

    public long millisSinceInstall() {
        long now = System.currentTimeMillis();
        if (now > this.installTime) {
            return now - this.installTime;
        }
        return 0L;
    }
}
