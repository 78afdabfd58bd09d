package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.Logger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * Checks if in the {@code AndroidManifest.xml} file all permissions are declared,
 * along with a valid list of activities.
 * 检查{@code AndroidManifest中的权限，包括有效的activity列表
 */
public class ManifestChecker {

    private static String TAG = "CheckManifestUtils";

    /**
     * Checks if the specified activity is declared in the <code>AndroidManifest.xml</code> file.
     * 检查<code> AndroidManifest.xml文件中是否声明了指定的activity。
     *
     * @param context A context.
     * @param activityName The activity's qualified name (including package).
     * @return <code>true</code> if the activity is declared.
     * @throws IllegalStateException if the activity is not declared.
     */
    public static boolean checkActivityDeclared(Context context, String activityName) {
        // Create an intent to launch the activity and check if it can be resolved.
        //创建一个intent来启动activity并检查它是否可以被解析。
        Intent intent = new Intent();
        final PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), activityName);
        if (null == packageManager.resolveActivity(intent, 0)) {
            Log.i(TAG, activityName + StringDecoder.decode(new byte[]{}, 50));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 95) + activityName
                    + StringDecoder.decode(new byte[]{}, 80));
        } else {
            return true;
        }

    }

    /**
     * 检查权限
     */
    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String[] permissions = PermissionList.PERMISSIONS;
        for (String perm : permissions) {
            if (!hasPermission(perm, context)) {
                Logger.log(TAG, Base64CipherKt.decryptBase64(new byte[]{}, 44));
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 88) + perm
                        + StringDecoder.decode(new byte[]{}, 82));
            }
            boolean isMarshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

            if (isMarshmallowOrLater && PackageManager.PERMISSION_DENIED == pm.checkPermission(perm, packageName)) {
                Logger.log(TAG, StringDecoder.decode(new byte[]{}, 254) + perm);
            }
        }
    }

    public static boolean hasPermission(String permission, Context context) {
        try {
            PackageInfo packageInfo = null;
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo == null || packageInfo.requestedPermissions == null) {
                return false;
            }

            for (String p : packageInfo.requestedPermissions) {
                if (p.equals(permission)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
