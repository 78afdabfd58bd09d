/*
 * A SafetyTask that runs the login step for a LoginRunnable. It asks AccountLoginManager to open a
 * fixed URL in the client for the activity reached through runnable.worker, then reports a login
 * event for that same activity.
 */
package com.vivo.unionsdk.impl;

import com.vivo.unionsdk.cookie.AccountLoginManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import app.crypto.text.Base64CipherKt;

public class LoginTask extends SafetyTask {
    public final LoginRunnable runnable;

    public LoginTask(LoginRunnable loginRunnable) {
        this.runnable = loginRunnable;
    }

    @Override
    public void doTask() {
        AccountLoginManager.getInstance().openUrlInClient(this.runnable.worker.activity, Base64CipherKt.decryptBase64(new byte[]{}, 14), 0);
        PayReporter.reportEvent(this.runnable.worker.activity, Base64CipherKt.decryptBase64(new byte[]{}, 202), new String[0]);
    }
}
