package com.vivo.unionsdk.modules.installer.apk.launcher;

import android.net.Uri;

import com.vivo.unionsdk.plugin.upgrade.remote.model.UpdateInfo;

/**
 * A plugin download: where from, the file it is saved as (the URL's last path segment), the
 * version it must be and the digest it must have.
 */
public class ApkTaskInfo {
    public final String downloadUrl;
    public final String fileName;
    public final int versionCode;
    public final String expectedDigest;

    public ApkTaskInfo(UpdateInfo info) {
        downloadUrl = info.downloadUrl;
        fileName = fileNameOf(info.downloadUrl);
        versionCode = info.version;
        expectedDigest = info.md5;
    }

    public static String fileNameOf(String url) {
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }
}
