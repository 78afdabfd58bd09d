/*
 * Tracks one ad app's download from first start through install, keeping a status code, an install
 * state and a set of DownloadButton views in step. handleStatusChange reads the stored status and
 * picks the next action: start, resume, pause, or install once the download succeeds.
 * finishWithStatus checks the APK file and then either installs or aborts. After install launches,
 * a package receiver callback and a fifteen-minute timeout race to settle the outcome, and both
 * end in onInstallReady or stopDownload, which clear the views and release the receiver entry
 * keyed by the download URL.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.provider.AdFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.manager.InstallSettings;
import com.vivo.mobilead.unified.base.view.DownloadButton;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.RequestIdGenerator;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import stringguard.runtime.internal.codec.impl.StringCipher;
import app.crypto.text.StringDecoder;

public class DownloadTask {

    private AdItem adModel;
    private String requestId;
    private String appName;
    private String appId;
    private String appTitle;
    private String downloadUrl;
    private String packageName;
    private long downloadId;

    /**
     * Buttons showing this task's state. A copy-on-write list lets main-thread loops iterate while
     * other threads add, remove or clear entries.
     */
    private final CopyOnWriteArrayList<DownloadButton> views = new CopyOnWriteArrayList<>();
    /**
     * Restarts tried so far by stallTask. cancelAll resets it to zero.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * isIdle and isFinished treat 190 as the idle value. stallTask, receiver and retryTask all
     * reset the status to 190.
     */
    private int status = 190;
    /**
     * Set before an action and checked first, so repeated handleStatusChange calls with the same
     * stored status don't repeat it. setStateAndRefresh clears resuming, pausing and starting.
     */
    private final AtomicBoolean completing = new AtomicBoolean(false);
    private final AtomicBoolean resuming = new AtomicBoolean(false);
    private final AtomicBoolean pausing = new AtomicBoolean(false);
    private final AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * 0 means install not launched, 1 means launched and awaiting an outcome, 2 means installed.
     * getDisplayState maps these to 4, 6 and 7.
     */
    private int installState = 0;
    /**
     * Last reason stored by handleStatusChange when resuming or starting. It is sent with the
     * resume and start reports.
     */
    private int reason = 9;
    private int mode = 1;
    /**
     * One-shot flags: preloadSent guards preloadAd, reportSent guards reportStatus and cancelSent
     * guards preloadReport, so each report goes out at most once per task.
     */
    private volatile boolean preloadSent = false;
    private volatile boolean reportSent = false;
    private volatile boolean cancelSent = false;

    // Restarts the download up to four times, then gives up and resets the task.
    private SafeRunnable stallTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The counter is incremented before the comparison, so counts 1 through 4 restart the
            // download and the fifth call gives up.
            if (retryCount.incrementAndGet() <= 4) {
                scheduleStart();
                return;
            }
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadButton view : views) {
                        view.setInstallText(StringCipher.decode(new byte[]{}, 64));
                    }
                    showMessage(appTitle);
                }
            });
            // The task is reset to idle and its download record is cancelled. Views are dropped
            // last, so the main-thread message above may still find them, or may run after the
            // list is cleared.
            status = 190;
            cancelAll();
            views.clear();
            InstallReceiverManager.getInstance().release(downloadUrl);
        }
    };

    /**
     * Registered by startInstall under downloadUrl. Any delivery to it counts as installed without
     * the intent being inspected, and it cancels the pending timeout.
     */
    private InstallReceiverManager.InstallCallback receiver = new InstallReceiverManager.InstallCallback() {

        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.removeMainThreadCallback(retryTask);
            onInstallReady();
        }
    };

    /**
     * Posted fifteen minutes after install launches. Whether the package is now present decides
     * between success and failure.
     */
    private Runnable retryTask = new SafeRunnable() {

        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.removeMainThreadCallback(retryTask);
            // Drops the receiver callback so a later broadcast can't settle the outcome a second
            // time.
            InstallReceiverManager.getInstance().removeCallback(downloadUrl);
            if (PackageUtils.isAppInstalled(AppContextManager.getInstance().getContext(), packageName)) {
                onInstallReady();
            } else {
                stopDownload();
            }
        }
    };

    /**
     * A null model leaves every app field null. isInstalled then returns false, and reports get a
     * null model.
     */
    public DownloadTask(AdItem adModel) {
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        AppInfo adInfo = adModel.getAppInfo();
        if (adInfo != null) {
            appName = adInfo.getAppName();
            appId = adInfo.getAppId();
            appTitle = adInfo.getAppTitle();
            downloadUrl = adInfo.getDownloadUrl();
            packageName = adInfo.getPackageName();
        }
        // A fresh ID per task. All reports from this task share it.
        requestId = RequestIdGenerator.generate();
    }

    public void release() {}

    public void resumeDownload() {
        // Does nothing once the APK is ready and the stored status counts as success. The report
        // below is sent right away from the caller's thread, without waiting for the pooled
        // resume.
        if (isInstalled(status)) {
            return;
        }
        ThreadUtils2.runOnNetworkPool(new SafeRunnable() {

            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ReportUtils.reportResume(adModel, reason, requestId);
    }

    public void beginDownload() {
        ThreadUtils2.runOnNetworkPool(new SafeRunnable() {

            @Override
            public void safelyRun() {
                // Looks up an existing download record by app name and URL. -1 means none exists,
                // so a new download is started; otherwise the old record is resumed and the views
                // show the running state, 192.
                downloadId = DownloadFiles.findDownloadId(appName, downloadUrl);
                if (downloadId != -1L) {
                    resumeDownload();
                    setStateAndRefresh(192);
                } else {
                    startDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(appTitle);
                        }
                    });
                }
            }
        });
    }

    /**
     * If the APK is ready and install hasn't launched, install starts. If install was launched, it
     * repeats retryTask's check now instead of waiting for the timeout. With installState 2
     * nothing happens.
     */
    public void handleRetry() {
        if (isInstalled(status) && installState == 0) {
            startInstall();
            return;
        }
        if (installState == 1) {
            status = 190;
            ThreadUtils2.removeMainThreadCallback(retryTask);
            InstallReceiverManager.getInstance().removeCallback(downloadUrl);
            if (PackageUtils.isAppInstalled(AppContextManager.getInstance().getContext(), packageName)) {
                onInstallReady();
            } else {
                stopDownload();
            }
        }
    }

    private void startDownload() {
        try {
            // The values carry the app name, a file path derived from the URL and the URL itself.
            // The manager receives this task with them, and its returned ID replaces downloadId.
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 0), appName);
            values.put(StringCipher.decode(new byte[]{}, 233), StringCipher.decode(new byte[]{}, 21));
            values.put(StringCipher.decode(new byte[]{}, 24), DownloadFiles.getDownloadPath(downloadUrl));
            values.put(StringCipher.decode(new byte[]{}, 36), 3);
            values.put(StringCipher.decode(new byte[]{}, 182), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values, this);
        } catch (Exception e) {
        }
    }

    public void startInstall() {
        try {
            // Status becomes 200 whatever status the caller stored, and installState becomes 1
            // before the installer opens. An exception anywhere stops the remaining steps, so a
            // failed launch registers no receiver and schedules no timeout.
            status = 200;
            final String installPath = DownloadFiles.getApkPath(AppContextManager.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadButton view : views) {
                        view.setInstallText(StringCipher.decode(new byte[]{}, 77));
                    }
                }
            });
            ReportUtils.reportInstallStart(adModel);
            installState = 1;
            // From API 24 a file URI can't be handed to another app, so the APK goes out as a
            // content URI through AdFileProvider. Older versions take a plain file URI from
            // openUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(AppContextManager.getInstance().getContext(), installPath);
            } else {
                openUrl(AppContextManager.getInstance().getContext(), installPath);
            }
            InstallReceiverManager.getInstance().register();
            InstallReceiverManager.getInstance().addCallback(downloadUrl, receiver);
            scheduleTimeout();
        } catch (Exception e) {
        }
    }

    private void scheduleTimeout() {
        // 15 × 60 × 1000 = 900000 ms, fifteen minutes.
        ThreadUtils2.postOnMainThreadDelayed(retryTask, 15 * 60 * 1000);
    }

    private void stopDownload() {
        // Failed install: installState goes back to 0, so handleRetry can launch install again
        // while the APK is still ready. The result is reported as 0.
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : views) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 68));
                }
            }
        });
        ReportUtils.reportInstallResult(adModel, 0);
        views.clear();
        InstallReceiverManager.getInstance().release(downloadUrl);
    }

    public void pauseDownload() {
        if (isInstalled(status)) {
            return;
        }
        ThreadUtils2.runOnNetworkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Used by stallTask for restarts. It calls startDownload for a new record instead of resuming
     * the old one.
     */
    public void scheduleStart() {
        ThreadUtils2.runOnNetworkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    public void preloadAd() {
        if (preloadSent) {
            return;
        }
        preloadSent = true;
        ReportUtils.reportDownloadStart(adModel, reason, mode, requestId);
    }

    /**
     * Reports result 1 with code -1. This uses its own flag, separate from reportStatus, so one of
     * each can be sent.
     */
    public void preloadReport() {
        if (cancelSent) {
            return;
        }
        cancelSent = true;
        ReportUtils.reportDownloadResult(adModel, 1, -1, requestId);
    }

    public void installApk(Context context, String installPath) {
        File file = new File(installPath);
        // The authority is the host package name plus a fixed suffix, and it must match the
        // provider the host declares. The read-grant flag lets the installer open the content URI.
        String providerAuthority = context.getPackageName() + StringDecoder.decode(new byte[]{}, 141);
        Uri uri = AdFileProvider.getUriForFile(context, providerAuthority, file);
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 70));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, StringDecoder.decode(new byte[]{}, 74));
        context.startActivity(intent);
    }

    public void reportStatus(int cancel) {
        if (reportSent) {
            return;
        }
        reportSent = true;
        // Reports result 0 with the caller's cancel code.
        ReportUtils.reportDownloadResult(adModel, 0, cancel, requestId);
    }

    /**
     * Stores the new status, refreshes every button's text on the main thread and sends a status
     * report.
     */
    public void updateStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : views) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 25));
                }
            }
        });
        ReportUtils.reportDownloadStatus(adModel, requestId);
    }

    /**
     * The branch is chosen by the stored status, not by the arguments; reason and mode are only
     * recorded. For example, a stored status of 190 matches none of the first four checks, so the
     * download begins.
     */
    public void handleStatusChange(int reason, int mode) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            // completing is set and cleared around the synchronous startInstall, so it only blocks
            // re-entry during that call.
            if (!completing.get()) {
                completing.set(true);
                startInstall();
                completing.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            // resuming stays set until setStateAndRefresh clears it, so further pause
            // notifications don't resume again in the meantime.
            if (!resuming.get()) {
                resuming.set(true);
                this.reason = reason;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // Reason 14 leaves a running download alone instead of pausing it.
            if (reason == 14) {
                return;
            }
            if (!pausing.get()) {
                pausing.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadButton view : views) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 39));
                    }
                }
            });
        } else {
            if (!starting.get()) {
                starting.set(true);
                this.reason = reason;
                beginDownload();
                // mode is stored after beginDownload returns; the work that call posts doesn't
                // read it.
                this.mode = mode;
            }
        }
    }

    public void finishWithStatus(int status) {
        // If the model and its app info exist and the file doesn't match the app version, the
        // download aborts with 495. Without a model or info the check is skipped.
        if (adModel != null) {
            AppInfo adInfo = adModel.getAppInfo();
            if (adInfo != null) {
                if (!DownloadFiles.isApkReady(AppContextManager.getInstance().getContext(), downloadUrl, adInfo.getVersion())) {
                    abortDownload(495);
                    return;
                }
            }
        }
        // Stores the caller's status, auto-installs only when the setting allows, then cancels the
        // download record and its notification.
        DownloadFiles.cleanUp();
        this.status = status;
        if (InstallSettings.getInstance().isAutoInstall()) {
            startInstall();
        }
        cancelAll();
    }

    public boolean isFinished() {
        // True for idle, paused or successful status.
        return status == 190 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    public boolean isIdle() {
        return status == 190;
    }

    /**
     * Examples: success with installState 1 gives 6; error gives 5; paused gives 2; downloading
     * with a status other than 190 gives 3. Any other case, including success with an unassigned
     * installState, falls through to 1.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                return 7;
            }
            if (installState == 1) {
                return 6;
            }
            if (installState == 0) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    /**
     * Marks the app installed, deletes the APK on the network pool, reports result 1 and releases
     * views and the receiver entry.
     */
    private void onInstallReady() {
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : views) {
                    view.setInstallText(StringCipher.decode(new byte[]{}, 48));
                }
            }
        });
        ThreadUtils2.runOnNetworkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadFiles.deleteApk(downloadUrl);
            }
        });
        ReportUtils.reportInstallResult(adModel, 1);
        views.clear();
        InstallReceiverManager.getInstance().release(downloadUrl);
    }

    public void showToast(String appTitle) {
        Context context = AppContextManager.getInstance().getContext();
        // No toast without a title or an app context.
        if (TextUtils.isEmpty(appTitle) || context == null) {
            return;
        }
        Toast.makeText(context, StringCipher.decode(new byte[]{}, 59) + appTitle, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String appTitle) {
        Context context = AppContextManager.getInstance().getContext();
        if (TextUtils.isEmpty(appTitle) || context == null) {
            return;
        }
        Toast.makeText(context, appTitle + StringDecoder.decode(new byte[]{}, 193), Toast.LENGTH_SHORT).show();
    }

    public void addView(DownloadButton view) {
        if (view == null) {
            return;
        }
        // Duplicate buttons are ignored, so each appears once in the refresh loops.
        if (views.contains(view)) {
            return;
        } else {
            views.add(view);
        }
    }

    public void removeView(DownloadButton view) {
        if (view == null) {
            return;
        }
        views.remove(view);
    }

    /**
     * Runs on the main thread. Buttons already showing one particular text are left as they are.
     */
    public void updateProgress(final long current, final long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : views) {
                    String viewText = view.getText().toString();
                    if (!StringCipher.decode(new byte[]{}, 13).equals(viewText)) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 162));
                    }
                }
                // A zero or negative total skips the notifier and avoids dividing by zero.
                if (total <= 0) {
                    return;
                }
                // Long integer division, e.g. current 512 and total 2048 give 51200 / 2048 = 25
                // percent.
                DownloadNotifier.getInstance().updateProgress((current * 100) / total, appId);
            }
        });
    }

    /**
     * Pre-API 24 install path: the URI is built by prefixing the raw file path.
     */
    private void openUrl(Context context, String installPath) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 186));
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 249) + installPath);
        intent.setDataAndType(uri, StringCipher.decode(new byte[]{}, 49));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setStateAndRefresh(final int status) {
        // Clears the three action guards so the next status change can act again.
        starting.set(false);
        resuming.set(false);
        pausing.set(false);
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The 192 check uses the argument, while the pause check reads the field when the
                // runnable runs, which another call may have changed by then.
                if (status == 192) {
                    for (DownloadButton view : views) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 203));
                    }
                } else if (Downloads.Impl.isStatusPause(DownloadTask.this.status)) {
                    for (DownloadButton view : views) {
                        view.setInstallText(StringCipher.decode(new byte[]{}, 219));
                    }
                }
            }
        });
    }

    /**
     * Cancel and file deletion run on the caller's thread. stallTask then fires after 15 × 1000 =
     * 15000 ms and restarts through scheduleStart, up to four times.
     */
    public void abortDownload(final int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : views) {
                    view.setInstallText(StringCipher.decode(new byte[]{}, 233));
                }
                DownloadNotifier.getInstance().cancel();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadFiles.deleteApk(downloadUrl);
        ThreadUtils2.postOnWorkerThreadDelayed(stallTask, 15 * 1000);
    }

    public boolean isInstalled(int status) {
        // Needs both an APK file ready for the app's version and a successful status. It is false
        // when the model or its app info is null.
        return (adModel != null && adModel.getAppInfo() != null && DownloadFiles.isApkReady(AppContextManager.getInstance().getContext(), downloadUrl, adModel.getAppInfo().getVersion())) && Downloads.Impl.isStatusSuccess(status);
    }

    public void cancelAll() {
        // Resets the restart counter so a later stall gets four fresh attempts. The download is
        // cancelled on the network pool and the notification on the main thread.
        retryCount.set(0);
        ThreadUtils2.runOnNetworkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancel();
            }
        });
    }
}
