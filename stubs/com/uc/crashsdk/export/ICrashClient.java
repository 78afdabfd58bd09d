package com.uc.crashsdk.export;

import java.io.File;

/** Stand-in for the crash SDK's client interface: the callbacks the app's crash client implements. */
public interface ICrashClient {

    void onAddCrashStats(String key, int addStatsCount, int newStatsCount);

    void onCrashRestarting(boolean isIterationEnd);

    String onGetCallbackInfo(String logInfo, boolean full);

    void onLogGenerated(File dir, String name);

    void onClientProcessLogGenerated(String process, File dir, String name);

    File onBeforeUploadLog(File file);
}
