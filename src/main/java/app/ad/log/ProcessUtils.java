/*
 * Finds the current process name and checks whether it is the main app process. getProcessName
 * tries a reflective static call first, then reads a file, then searches the ActivityManager's
 * running processes, moving on only while the previous source returned an empty string. The first
 * two sources catch their errors and return an empty string.
 */
package app.ad.log;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class ProcessUtils {
    public static String getProcessName(Context context) {
        String proName = getProcessNameFromReflection(context);
        if (proName.isEmpty()) {
            proName = readProcessNameFromFile();
            if (proName.isEmpty()) {
                proName = getProcessNameFromActivityManager(context);
            }
        }
        return proName;
    }

    public static String readProcessNameFromFile() {
        FileInputStream fis = null;
        String value = Base64CipherKt.decryptBase64(new byte[]{}, 149);
        try {
            fis = new FileInputStream(value);
            byte[] b = new byte[256];
            int len = 0;
            int byteTmp;
            // Bytes are copied until a zero byte, end of stream (-1) or 256 bytes, so a name
            // padded with NUL characters is cut at the first one.
            while ((byteTmp = fis.read()) > 0 && len < b.length) {
                b[len] = (byte) byteTmp;
                len++;
            }
            if (len > 0) {
                String processName = new String(b, 0, len, Base64CipherKt.decryptBase64(new byte[]{}, 159));
                return processName;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // True only when the resolved name equals the package name exactly; a name that adds a
        // suffix after the package name returns false.
        return packageName.equals(processName) && processName.length() > 0;
    }

    public static String getProcessNameFromActivityManager(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Base64CipherKt.decryptBase64(new byte[]{}, 84));
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
                // Processes are matched by the pid from android.os.Process.myPid; no match or a
                // null list returns an empty string.
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            return "";
        }
        return "";
    }

    public static String getProcessNameFromReflection(Context context) {
        Class<?> reflectedClass = null;
        try {
            // The class is loaded without running its static initializer, and invoke(null)
            // requires the declared method to be static; a non-String result yields an empty
            // string.
            reflectedClass = Class.forName(StringDecoder.decode(new byte[]{}, 240), false, Application.class.getClassLoader());
            Method processNameMethod = reflectedClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 208));
            processNameMethod.setAccessible(true);
            Object object = processNameMethod.invoke(null);
            return object instanceof String ? (String) object : "";
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }
}
