/*
 * Resolves and caches, per instance, the app's package name and the current process name and pid.
 * From these it derives whether this is the main process and a process-specific suffix.
 * getProcessName tries three sources in order: Application.getProcessName on API 28 and later, a
 * reflective static call, then a scan of ActivityManager's running processes. It keeps the first
 * non-empty answer. Caches are only filled with usable values, so failed lookups repeat on the
 * next call, and getProcessSuffix, isMainProcess and appendProcessSuffix all build on
 * getPackageName and getProcessName.
 */
package com.vivo.httpdns.env;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

public final class ProcessInfo {

    private static final String defaultProcess = null;

    private final Context context;

    private String packageNameCache = "";

    private String processNameCache = "";

    private int pidCache = 0;

    /**
     * Guards process-name resolution so that first calls on one instance run the lookup chain one
     * at a time.
     */
    private final Object lock = new Object();

    public ProcessInfo(Context c) {
        this.context = c;
    }

    // Reads the current process name through a hidden static method via reflection.
    private static String getProcessNameFromReflection() {
        try {
            // Loading with initialize set to false skips the class's static initializers. Any
            // failure, from a missing class or method to an access or invocation error, is caught
            // as Throwable and yields an empty string.
            Class<?> clazz = Class.forName(Base64CipherKt.decode(new byte[]{}, 140), false, Application.class.getClassLoader());
            Method getProcessName = clazz.getDeclaredMethod(Base64CipherKt.decode(new byte[]{}, 5));
            getProcessName.setAccessible(true);
            // The null receiver relies on the target being static; a non-String or empty result is
            // treated as failure.
            Object result = getProcessName.invoke(null);
            if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                return (String) result;
            }
        } catch (Throwable t) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 71),
                        Base64CipherKt.decode(new byte[]{}, 245), t);
            }
        }
        return "";
    }

    private static String getProcessNameFromApi() {
        // Application.getProcessName exists only from API 28 (P); older devices return empty so
        // that the next source is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 93),
                            Base64CipherKt.decode(new byte[]{}, 162), e);
                }
            }
        }

        return "";
    }

    public String getProcessSuffix() {
        String pkgName = getPackageName();
        String procName = getProcessName();
        // The process named exactly after the package has no suffix.
        if (pkgName.equals(procName)) {
            return "";
        }
        // Returns the text after the first occurrence of a fixed separator. If the separator is
        // absent or at position 0, the whole process name is kept.
        int index = procName.indexOf(Base64CipherKt.decode(new byte[]{}, 25));
        if (index > 0) {
            return procName.substring(index + 1);
        }
        return procName;
    }

    public String getPackageName() {
        // Only a non-empty package name is cached.
        if (TextUtils.isEmpty(packageNameCache)) {
            String packNm = this.context.getPackageName();
            if (!TextUtils.isEmpty(packNm)) {
                packageNameCache = packNm;
            }
        }
        return packageNameCache;
    }

    public int getPid() {
        // The pid of a running process does not change, so the first positive value is kept.
        if (pidCache <= 0) {
            pidCache = Process.myPid();
        }
        return pidCache;
    }

    public String getProcessName() {
        // The cache is checked before taking the lock and not rechecked inside it, so threads that
        // all saw it empty each run the lookup chain in turn.
        if (TextUtils.isEmpty(processNameCache)) {
            synchronized (lock) {
                String internalProcName = getProcessNameFromApi();
                if (TextUtils.isEmpty(internalProcName)) {
                    internalProcName = getProcessNameFromReflection();
                }
                if (TextUtils.isEmpty(internalProcName)) {
                    internalProcName = getProcessNameFromActivityManager(context);
                }
                // If every source fails, the cache stays empty and the next call retries all
                // three.
                if (!TextUtils.isEmpty(internalProcName)) {
                    processNameCache = internalProcName;
                }
            }
        }
        return processNameCache;
    }

    public boolean isMainProcess() {
        String pkgName = getPackageName();
        String procName = getProcessName();
        // Two empty strings compare equal, so this reports true if both lookups fail.
        return pkgName.equals(procName);
    }

    /**
     * With no suffix, origin gets one fixed ending; otherwise the suffix is wrapped between a
     * fixed prefix and a fixed closing string.
     */
    public String appendProcessSuffix(String origin) {
        String processSuffix = getProcessSuffix();
        if (TextUtils.isEmpty(processSuffix)) {
            return origin + Base64CipherKt.decode(new byte[]{}, 24);
        }
        return origin + Base64CipherKt.decode(new byte[]{}, 155) + processSuffix
                + StringDecoder.decode(new byte[]{}, 97);
    }

    /**
     * Matches this process by pid among the running app processes. No match, a null list or a
     * missing ActivityManager gives an empty string.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Base64CipherKt.decode(new byte[]{}, 98));
            if (am == null) {
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return "";
            }
            String process = "";
            for (ActivityManager.RunningAppProcessInfo proc : processes) {
                if (proc.pid == pid) {
                    process = proc.processName;
                    break;
                }
            }
            if (TextUtils.isEmpty(process)) {
                return "";
            }

            return process;
        } catch (Throwable t) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 240),
                        Base64CipherKt.decode(new byte[]{}, 2), t);
            }
        }
        return "";
    }
}
