/*
 * Asks the update server whether a newer build is offered and, if so, passes it to the APK
 * installer. checkUpdate sends the request through UpdateRequester. Its callback logs the offered
 * URL and starts the download and install only while Wi-Fi is connected. If Wi-Fi is not
 * connected, the offer is dropped and nothing here retries it. startDownload is public, so callers
 * that already hold an UpdateInfo can install it directly.
 */
package com.vivo.unionsdk.plugin.upgrade.remote;

import android.content.Context;

import com.vivo.unionsdk.apk.install.ApkInstaller;
import com.vivo.unionsdk.modules.installer.apk.launcher.ApkTaskInfo;
import com.vivo.unionsdk.plugin.upgrade.remote.model.UpdateInfo;
import com.vivo.unionsdk.plugin.upgrade.remote.net.UpdateRequester;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class UpgradeManager {
    public static void startDownload(Context context, UpdateInfo info) {
        download(context, info);
    }

    private static void download(Context context, UpdateInfo info) {
        // Wraps the update in an ApkTaskInfo, the task type that ApkInstaller takes.
        ApkInstaller.downloadAndInstall(context, new ApkTaskInfo(info));
    }

    public static void checkUpdate(final Context context) {
        UpdateRequester.request(context, new UpdateRequester.UpdateCallback() {
            @Override
            public void onUpdateAvailable(UpdateInfo info) {
                // Guards against a null offer even though the requester's listener only calls back
                // with a parsed object.
                if (info == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 212),
                            StringDecoder.decode(new byte[]{}, 51));
                    return;
                }
                String message = Base64CipherKt.decryptBase64(new byte[]{}, 118) + info.downloadUrl;
                LOG.d(StringDecoder.decode(new byte[]{}, 178), message);
                // 仅在 Wi-Fi 下下载
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 43),
                            StringDecoder.decode(new byte[]{}, 158));
                    UpgradeManager.startDownload(context, info);
                }
            }
        });
    }
}
