/*
 * Shows one download notification at a time. Every updateProgress posts under the same ID with the
 * latest appId as tag, replacing what that tag showed. cancel removes the notification for the
 * last tag posted.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AppContextManager;

/** The notification of the ad SDK's running download: its progress, until cancelled. */
public final class DownloadNotifier {
    private static final DownloadNotifier INSTANCE = new DownloadNotifier();
    private static final String CHANNEL = "ad_download";
    private static final int ID = 0x6164;
    private volatile String tag;

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    private NotificationManager manager(Context context) {
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void updateProgress(long percent, String appId) {
        Context context = AppContextManager.getInstance().getContext();
        NotificationManager manager = manager(context);
        // No context, or no notification service, means nothing is posted.
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8.0 and up need a channel; creating one that already exists leaves it as it
            // is, so doing it on each update does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(percent + "%")
                .setProgress(100, (int) percent, false)
                .setOngoing(percent < 100);
        tag = appId;
        manager.notify(tag, ID, builder.build());
    }

    public void cancel() {
        NotificationManager manager = manager(AppContextManager.getInstance().getContext());
        if (manager != null) {
            manager.cancel(tag, ID);
        }
    }
}
