/*
 * Reads the app's channel tag from its own installed APK off the caller's thread and hands one
 * string to a ChannelInfoCallback. loadChannel schedules a ChannelReadTask. The task finds the APK
 * path through the package manager and lets ChannelReaderUtil pick a mode that selects the V1 or
 * V2 reader. It then reports the channel, or an empty string on failure.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.cookie.SdkConfigManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 渠道包信息读取类
 */
public class ChannelInfoLoader {

    /**
     * The package name comes from the given context, so the task always reads the calling app's
     * own APK.
     */
    public static void loadChannel(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    /**
     * 渠道读取task
     */
    public static class ChannelReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nobody to deliver to, so the APK is never opened.
            if (callback == null) {
                return;
            }
            ChannalInfo channalInfo;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                File sourceFile = new File(info.sourceDir);
                final int mode = ChannelReaderUtil.getMode(sourceFile, packageName);
                channalInfo = ChannelReaderUtil.readChannel(sourceFile, packageName);
                // Modes 1 and 2 replace the generic readChannel result; any other mode keeps it.
                if (mode == 1) {
                    channalInfo = V1ChannelReader.readChannel(sourceFile, packageName);
                } else if (mode == 2) {
                    channalInfo = V2ChannelReader.readChannl(sourceFile, packageName);
                }
                // With the SDK config disabled, the channel is passed on even when the reader does
                // not mark it right.
                if (channalInfo.isRight() || !SdkConfigManager.getInstance().isEnabled()) {
                    final String tmp = channalInfo.getChannel();
                    LOG.i(StringDecoder.decodeString(new byte[]{}, 14), Base64CipherKt.decryptBase64(new byte[]{}, 28) + tmp);
                    callback.onReadResult(tmp);
                } else {
                    if (channalInfo.mException != null) {
                        LOG.i(Base64CipherKt.decryptBase64(new byte[]{}, 108), Base64CipherKt.decryptBase64(new byte[]{}, 155), channalInfo.mException);
                    } else {
                        LOG.i(Base64CipherKt.decryptBase64(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 80));
                    }
                    callback.onReadResult("");
                }
            } catch (Exception e) {
                // Any exception, including a missing package, still answers with "" so the caller
                // is not left waiting.
                LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 30), Base64CipherKt.decryptBase64(new byte[]{}, 3), e);
                callback.onReadResult("");
            }
        }
    }
}
