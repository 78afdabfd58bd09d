package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.ad.log.FileOpener;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.notify.helper.NotificationHelper;

/**
 * A tap on a download notification: opens the downloaded file, or drops the notification while there is none.
 * The path comes under the extra key of whichever notification NotificationHelper built.
 */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 116));
        if (path == null) {
            path = intent.getStringExtra(Base64CipherKt.decryptBase64(new byte[]{}, 231));
        }
        if (path == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = helper.getFile(path);
        if (file != null && file.exists()) {
            FileOpener.openFile(context, file);
        } else {
            helper.cancelNotification(path);
        }
    }
}
