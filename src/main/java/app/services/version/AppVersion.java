/*
 * Reads the installed package's version code and name once and caches them in static fields. It
 * then compares them with the pair stored through SpHelper to tell whether the app version changed
 * since the last save.
 */
package app.services.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.ad.log.SpHelper;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AppVersion {

    /**
     * 버전코드를 보관
     */
    public static long versionCode = -1;
    /**
     * Only set as a side effect of getVersionCode, which saveVersion and isVersionChanged both
     * call before reading it.
     */
    public static String versionName = "";

    /**
     * 버전코드를 반환
     */
    public static long getVersionCode(Context context) {
        // The value -1 means not yet read; a failed lookup resets it to -1, so the next call
        // retries.
        if(versionCode == -1){
            PackageManager pkgMgr = context.getPackageManager();
            try {
                PackageInfo packageInfo = pkgMgr.getPackageInfo(context.getPackageName(), 0);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    versionCode = packageInfo.getLongVersionCode();
                else
                    versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    /**
     * 현재 버전을 저장한다.
     */
    public static void saveVersion(Context context){
        long versionCode = getVersionCode(context);
        SpHelper.putLong2(Base64CipherKt.decryptBase64(new byte[]{}, 107), "", versionCode);
        SpHelper.putString4(StringDecoder.decode(new byte[]{}, 222), "", versionName);
    }

    /**
     * 저장된 버전과 현재 버전을 비교한다.
     * 변경된 경우 true, 변경되지 않은 경우 false,
     */
    public static boolean isVersionChanged(Context context){
        // A missing stored entry counts as a change, so a first run with nothing saved returns
        // true.
        if(!SpHelper.contains(StringDecoder.decode(new byte[]{}, 95), ""))
            return true;

        if(!SpHelper.contains(StringDecoder.decode(new byte[]{}, 112), ""))
            return true;

        long versionCode = getVersionCode(context);
        long oversionCode = SpHelper.getLong(StringDecoder.decode(new byte[]{}, 92), "",-1);
        String oversionName = SpHelper.getString(StringDecoder.decode(new byte[]{}, 222),"","");

        // Both values must match; for example, a stored code of 12 against a current code of 13
        // returns true even when the names are equal.
        if(versionCode == oversionCode && versionName.equals(oversionName))
            return false;

        return true;

    }
}
