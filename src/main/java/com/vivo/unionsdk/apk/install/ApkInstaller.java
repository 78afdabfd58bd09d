/*
 * Downloads a plugin APK, stores it in the app's internal files directory and checks it before
 * handing it to the plugin loader. downloadAndInstall starts the download, and its callback writes
 * the stream to disk and passes the saved path to verifyApk, which delegates to validateApkFile.
 * Validation reads the archive's meta-data version, compares a file digest against the task's
 * expected digest and then loads the plugin, returning a numeric result code. The callback reports
 * that code, or 1 when the copy to disk fails, to the stability reporter.
 */
package com.vivo.unionsdk.apk.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.LoadCallback;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.modules.installer.PluginInfo;
import com.vivo.unionsdk.modules.installer.apk.launcher.ApkTaskInfo;
import com.vivo.unionsdk.plugin.load.PluginLoader;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;

import java.io.File;
import java.io.InputStream;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ApkInstaller {

    public static int verifyApk(Context context, String str, ApkTaskInfo apkTaskInfo) {
        return validateApkFile(context, str, apkTaskInfo);
    }

    /**
     * Returns 0 on success, -1 for missing arguments, 2 for a missing or unreadable meta-data version,
     * 3 for an unparsable archive, 4 for a digest mismatch and 5 if the plugin could not be loaded.
     */
    private static int validateApkFile(Context context, String str, ApkTaskInfo apkTaskInfo) {
        if (context != null && apkTaskInfo != null) {
            int i;
            try {
                // Flag 128 is PackageManager.GET_META_DATA, without which applicationInfo.metaData
                // would not be filled in.
                PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(str, 128);
                if (packageArchiveInfo == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 150), Base64CipherKt.decryptBase64(new byte[]{}, 125));
                    return 3;
                }
                // If the archive has no meta-data bundle, this throws, and the catch below turns
                // it into version 0.
                Object obj = packageArchiveInfo.applicationInfo.metaData.get(StringDecoder.decode(new byte[]{}, 77));
                if (obj != null) {
                    i = Helpers.stringToInt(obj.toString(), 0);
                } else {
                    i = 0;
                }
            } catch (Exception e2) {
                LOG.e(StringDecoder.decode(new byte[]{}, 252), Base64CipherKt.decryptBase64(new byte[]{}, 238), e2);
                i = 0;
            }
            // Version 0 covers three cases: an absent key, an exception while reading, or a value
            // the helper converts to 0. All of them give result 2.
            if (i == 0) {
                LOG.e(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 240));
                return 2;
            }
            File file = new File(str);
            String digest = FileUtils.digest(file, Base64CipherKt.decryptBase64(new byte[]{}, 179));
            // An empty expected digest fails here even when the file could be hashed. The
            // comparison ignores case, so digests differing only in letter case still match.
            if (TextUtils.isEmpty(apkTaskInfo.expectedDigest) || TextUtils.isEmpty(digest) || !apkTaskInfo.expectedDigest.equalsIgnoreCase(digest)) {
                LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 87));
                return 4;
            }
            PluginInfo pluginInfo = new PluginInfo();
            // The loader receives size -1 and a file name computed as a second digest of the same
            // file, using its own algorithm argument.
            pluginInfo.size = -1;
            pluginInfo.fileName = FileUtils.digest(file, Base64CipherKt.decryptBase64(new byte[]{}, 247));
            pluginInfo.packageName = apkTaskInfo.fileName;
            pluginInfo.versionCode = apkTaskInfo.versionCode;
            pluginInfo.minVersion = i;
            // downloadUrl is given the local file path rather than a remote address.
            pluginInfo.downloadUrl = str;
            boolean loadPlugin = PluginLoader.loadPlugin(context, pluginInfo);
            LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 151) + loadPlugin);
            if (!loadPlugin) {
                return 5;
            }
            return 0;
        }
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 130), Base64CipherKt.decryptBase64(new byte[]{}, 36));
        return -1;
    }

    /**
     * Only apkTaskInfo is checked for null. A null context would fail when the callback first uses
     * it.
     */
    public static void downloadAndInstall(final Context context, final ApkTaskInfo apkTaskInfo) {
        if (apkTaskInfo == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 65), Base64CipherKt.decryptBase64(new byte[]{}, 108));
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 173) + apkTaskInfo.fileName);
        DataLoader.load(apkTaskInfo.downloadUrl, 1, null, new LoadCallback() {
            @Override
            public void onDataLoaded(InputStream inputStream) {
                PluginInfo pluginInfo = new PluginInfo();
                // The chained assignment copies the task's version code into both the plugin info
                // and i. Its string form labels every report sent from this callback.
                int i = pluginInfo.versionCode = apkTaskInfo.versionCode;
                pluginInfo.packageName = apkTaskInfo.fileName;
                pluginInfo.size = -1;
                String valueOf = String.valueOf(i);
                StabilityReporter2.reportStart(context, String.valueOf(pluginInfo.versionCode));
                // The file name comes straight from apkTaskInfo.fileName and is placed under the
                // app's files directory.
                String str = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 180) + apkTaskInfo.fileName;
                if (FileUtils.copyToFile(inputStream, new File(str), false)) {
                    int verifyApk = ApkInstaller.verifyApk(context, str, apkTaskInfo);
                    // Any nonzero result from verifyApk counts as failure, and the partly
                    // installed plugin is cleared.
                    if (verifyApk != 0) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 80), Base64CipherKt.decryptBase64(new byte[]{}, 77));
                        // Clearing is wrapped so that an exception there cannot skip the failure
                        // report below.
                        try {
                            PluginLoader.clearPlugin(context, pluginInfo);
                        } catch (Exception e2) {
                            LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 196));
                        }
                        // The second argument is 1 for failure and 0 for success. The third
                        // carries the validation code.
                        StabilityReporter2.report(context, 1, verifyApk, valueOf);
                    } else {
                        LOG.d(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 217));
                        StabilityReporter2.report(context, 0, verifyApk, valueOf);
                    }
                } else {
                    // Code 1 here means the stream could not be copied to disk, so validation
                    // never ran.
                    StabilityReporter2.report(context, 1, 1, valueOf);
                    LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 134));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A failed download is only logged. Unlike the other outcomes, it sends no
                // stability report.
                LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 43));
            }
        }, null);
    }
}
