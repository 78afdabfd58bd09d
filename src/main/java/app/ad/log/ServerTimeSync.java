/*
 * Keeps a time estimate corrected by SNTP. sync queries each entry of hosts on TaskExecutor until
 * one answers, then records the corrected time alongside the elapsed-realtime counter, and
 * currentDate adds the elapsed time since that point.
 */
package app.ad.log;

import android.os.SystemClock;

import java.util.Date;

import app.task.executor.TaskExecutor;
import app.crypto.text.StringDecoder;

public class ServerTimeSync {
    public static String TAG = "DNTimeUtils";

    public static ServerTimeSync instance;

    private String[] hosts = {};
    public boolean synced = false;

    private long syncServerTime;
    private long syncElapsed;

    public static ServerTimeSync getInstance() {
        if (instance == null) instance = new ServerTimeSync();
        return instance;
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void sync() {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                SntpClient client = new SntpClient();
                for (String host : hosts) {
                    boolean hasSntp = client.requestTime(host, 30 * 1000);
                    if (hasSntp) {
                        long currentTimeMs = client.getCorrectedTime() + SystemClock.elapsedRealtime() - client.getReceivedAtElapsed();
                        //取秒
                        long currentTimeSeconds = currentTimeMs / 1000;
                        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 187) + currentTimeSeconds);
                        // syncElapsed and syncServerTime are written together from the worker
                        // thread and read by currentDate; a non-zero syncElapsed marks a completed
                        // sync.
                        syncElapsed = SystemClock.elapsedRealtime();
                        syncServerTime = System.currentTimeMillis() + client.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    /**
     * 根据同步结果计算当前时间
     */
    public Date currentDate() {
        long elapsedRealTime = SystemClock.elapsedRealtime();
        long time;
        // Without a sync the two elapsed readings nearly cancel, giving about
        // System.currentTimeMillis().
        if (syncElapsed == 0) {
            //sntp not sync
            long currentElapsed = SystemClock.elapsedRealtime();
            long offset = System.currentTimeMillis() - currentElapsed;
            time = elapsedRealTime + offset;
        } else {
            // Example: synced at elapsed 10,000 ms with syncServerTime 1,000,000 ms, a call at
            // elapsed 15,000 ms returns 1,005,000 ms.
            long offset = elapsedRealTime - syncElapsed;
            time = offset + syncServerTime;
        }
        return new Date(time);
    }
}
