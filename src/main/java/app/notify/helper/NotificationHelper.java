/*
 * Posts and updates status notifications keyed by a file path, and keeps per-path state so later
 * calls find the right notification. showNotification hashes the path into a notification id and
 * builds either a custom-layout progress notification or a standard one. It records that id,
 * builder and layout for the path. updateProgress and showComplete look these up by path to redraw
 * the same notification, and showComplete also records the finished File for getFile.
 * cancelNotification removes the posted notification, and the path overload also clears every map
 * entry for that path.
 */
package app.notify.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.receiver.FileActionReceiver;
import com.jh.hlzj.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class NotificationHelper {

    /**
     * Created lazily by getInstance with the first context passed; contexts given on later calls
     * are ignored.
     */
    public static NotificationHelper instance;

    /**
     * Maps a path to its notification id as a decimal string; each value is turned back into an
     * int with Integer.parseInt before use.
     */
    public HashMap<String, String> notificationIds;

    /**
     * 通知Notification管理类
     */
    public android.app.NotificationManager notificationManager;

    public Context context;

    /**
     * Filled only by showComplete, so getFile returns null for a path until it has completed.
     */
    public HashMap<String, File> files;

    //通知栏图标
    public int iconRes = R.drawable.ic_notification;

    /**
     * builder and remoteViews hold whatever was built last; updateProgress and showComplete fall
     * back to them for paths that have no entry in builders.
     */
    public Notification notification;
    public NotificationCompat.Builder builder;
    public RemoteViews remoteViews;
    /**
     * Per-path copies of the builder and layout. views holds null for paths shown in the standard
     * style, which sends the update methods down the builder-text branch instead of the layout
     * branch.
     */
    public HashMap<String, NotificationCompat.Builder> builders = new HashMap<>();
    public HashMap<String, RemoteViews> views = new HashMap<>();

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        // Uses whatever service name StringDecoder.decode returns, and the cast requires that
        // service to be a NotificationManager.
        notificationManager =
                (android.app.NotificationManager) context.getSystemService(
                        StringDecoder.decode(new byte[]{}, 113));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.files = new HashMap<>();
    }

    public void updateProgress(int progress, String path) {
        // Both lookups test builders, so a registered path uses its own pair and an unknown path
        // reuses the last built pair.
        NotificationCompat.Builder builder = builders.containsKey(path) ? builders.get(path) : this.builder;
        RemoteViews remoteViews = builders.containsKey(path) ? views.get(path) : this.remoteViews;
        if (notificationManager != null && builder != null) {
            // A non-null layout means the progress style: the bar replaces the content line and is
            // scaled out of 100, so progress is a percentage.
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.notification_progress, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notification_content, View.GONE);
                remoteViews.setProgressBar(R.id.notification_progress, 100, progress, false);
            } else {
                builder.setContentText(progress + Base64CipherKt.decryptBase64(new byte[]{}, 208));
                builder.setProgress(100,progress,false);
                // At 100 or more, the percentage text set above is overwritten with a second
                // decoded string.
                if (progress >= 100) {
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 169));
                }
            }

            // With no stored id nothing is reposted, so an unknown path changes the fallback
            // builder but shows nothing new.
            String id = notificationIds.get(path);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }

    public File getFile(String path) {
        return files.get(path);
    }

    public void showComplete(File file, String path) {
        NotificationCompat.Builder builder = builders.containsKey(path) ? builders.get(path) : this.builder;
        RemoteViews remoteViews = builders.containsKey(path) ? views.get(path) : this.remoteViews;
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // Hides the bar, sets a new title and shows the content line again; the bar value
                // is also set to 100.
                remoteViews.setViewVisibility(R.id.notification_progress, View.GONE);
                remoteViews.setTextViewText(R.id.notification_title,
                        StringDecoder.decode(new byte[]{}, 161));
                remoteViews.setViewVisibility(R.id.notification_content, View.VISIBLE);
                remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
            } else {
                builder.setContentText(Base64CipherKt.decryptBase64(new byte[]{}, 43));
                builder.setProgress(100, 100, false);
            }
            // The decoded default is kept when the path has no stored id; if it is non-empty it
            // must parse as an int.
            String id = Base64CipherKt.decryptBase64(new byte[]{}, 246);
            //获取对应notificationId
            if (notificationIds != null && !TextUtils.isEmpty(path) && notificationIds.containsKey(
                    path)) {
                id = notificationIds.get(path);
            }
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
            // Recorded only after the builder check passes, so getFile finds a file only for paths
            // that reached this point.
            files.put(path, file);
        }
    }

    /**
     * 取消指定通知
     */
    public void cancelNotification(int notifyId) {
        // values().remove drops only the first path entry whose id matches, and it leaves that
        // path's builder, layout and file entries in place.
        if (null != notificationManager) {
            notificationManager.cancel(notifyId);
            notificationIds.values().remove(String.valueOf(notifyId));
        }
    }

    /**
     * hashBytes keeps its result below 2^28, so the cast always gives a non-negative int and the
     * same path always gives the same id.
     */
    public final int toHashId(String id) {
        return (int) (hashBytes(id.getBytes()) & 0xFFFFFFFF);
    }

    public void cancelNotification(String path) {
        if (null != notificationManager) {
            // The notification is cancelled only when an id is stored, but the file, builder and
            // layout entries are cleared either way.
            String id = notificationIds.get(path);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                notificationIds.remove(path);
            }
            files.remove(path);
            builders.remove(path);
            views.remove(path);
        }
    }


    /**
     * 显示通知
     */
    public void showNotification(String text, String url, String path, int notifyId,
            int notifyType) {
        // A null or empty path returns before anything is built or posted.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int hashId = toHashId(path);
        switch (notifyType) {
            case 2:
                // The arguments change roles here: text becomes the title, url the content text,
                // and notifyId is passed as the progress extra. This call also replaces the
                // remoteViews field, which is then stored for the path.
                builder =
                        buildProgressNotification(context, hashId, text, url, path, iconRes, notifyId);
                break;
            // Type 3 posts nothing and leaves every map unchanged.
            case 3:
                return;
            default:
                // Cleared so that views records null for this path and later updates use the
                // builder text.
                remoteViews = null;
                builder = buildNotification(context, hashId, text, url, path, iconRes, notifyId);
                break;
        }
        notification = builder.build();
        // Cancelling first removes any earlier notification and id entry for the same hash before
        // the new id is recorded.
        cancelNotification(hashId);
        notificationIds.put(path, String.valueOf(hashId));
        builders.put(path, builder);
        views.put(path, remoteViews);
        notificationManager.notify(hashId, notification);
    }

    /**
     * Shifts each byte into h four bits at a time. Any bits above bit 27 are xored back into the
     * low bits and then cleared, so h stays below 2^28. Example: "ab" gives 97 after 'a', then
     * 97*16+98 = 1650 after 'b', with no high bits set.
     */
    public long hashBytes(byte[] bytes) {
        long h = 0;
        for (byte b : bytes) {
            h = (h << 4) + (b & 0xff);
            long g = h & ~0xFFFFFFFL;
            if (g != 0) h ^= g >> 24;
            h &= ~g;
        }
        return h;
    }

    /**
     * Besides returning the builder, this replaces the shared remoteViews field with the newly
     * inflated layout.
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int notifyId,
            String title, String text, String path, int icon, int progress) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        //通知栏大图标
        remoteViews.setImageViewResource(R.id.notification_icon, icon);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_content, text);
        // Tapping sends a broadcast to FileActionReceiver carrying the progress value, the id and
        // the path under decoded extra keys.
        Intent intent = new Intent(context, FileActionReceiver.class);
        //设置setAction
        intent.setAction(StringDecoder.decode(new byte[]{}, 119));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 211), progress);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 189), notifyId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 116), path);
        // The id is the request code and FLAG_UPDATE_CURRENT is set, so building again for the
        // same path reuses the PendingIntent with the new extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8.0 and later each id gets its own channel, named by the title, with minimum
        // importance, no sound and no vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(String.valueOf(notifyId), title,
                            NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The builder targets the same per-id channel; the layout is set both as the custom
        // content view and through the older setContent.
        return new NotificationCompat.Builder(context, String.valueOf(notifyId)).setContentTitle(
                        title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notifyId))
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * 构建一个通知
     *
     * @param notifyId 通知的Id
     * @param title 通知的标题
     * @param text 通知的内容
     * @param path 通知的附带参数
     * @param icon 通知的左侧图标
     */
    public final NotificationCompat.Builder buildNotification(Context context, int notifyId, String title,
            String text, String path, int icon, int progress) {
        // Same intent and channel setup as the progress style but with no custom layout, so text
        // and progress come from the builder itself.
        Intent intent = new Intent(context, FileActionReceiver.class);
        //设置setAction
        intent.setAction(StringDecoder.decode(new byte[]{}, 32));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 16), progress);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 36), notifyId);
        intent.putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 231), path);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(String.valueOf(notifyId), title,
                            NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // setOnlyAlertOnce means repeated notify calls during progress updates do not sound or
        // vibrate again.
        return new NotificationCompat.Builder(context, String.valueOf(notifyId)).setContentTitle(
                        title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }
}
