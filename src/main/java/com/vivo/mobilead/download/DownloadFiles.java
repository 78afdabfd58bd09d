package com.vivo.mobilead.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AppContextManager;

import java.io.File;

import app.ad.log.Md5Util;

/** Where the ad SDK's APK downloads go (one file per URL in the app's files) and whether one is ready. */
public final class DownloadFiles {

    private DownloadFiles() {
    }

    public static File dir(Context context) {
        File dir = new File(context.getFilesDir(), "ad_downloads");
        dir.mkdirs();
        return dir;
    }

    /** The id of the queue's download of the URL (and app name), or -1. */
    public static long findDownloadId(String name, String url) {
        DownloadManager.Download download = DownloadManager.getInstance().find(url);
        return download != null && TextUtils.equals(name, download.title) ? download.id : -1L;
    }

    public static String getDownloadPath(String url) {
        return getApkPath(AppContextManager.getInstance().getContext(), url);
    }

    public static String getApkPath(Context context, String url) {
        return new File(dir(context), Md5Util.md5(url) + ".apk").getAbsolutePath();
    }

    /** True when the URL's APK is downloaded and, if a version is given, is of that version. */
    public static boolean isApkReady(Context context, String url, String version) {
        File apk = new File(getApkPath(context, url));
        if (!apk.isFile() || apk.length() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info != null && version.equals(info.versionName);
    }

    public static void deleteApk(String url) {
        new File(getDownloadPath(url)).delete();
    }

    /** Deletes the files of downloads the queue no longer holds. */
    public static void cleanUp() {
        File[] files = dir(AppContextManager.getInstance().getContext()).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!DownloadManager.getInstance().holds(files[i].getAbsolutePath())) {
                files[i].delete();
            }
        }
    }
}
