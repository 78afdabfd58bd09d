package com.vivo.unionsdk.impl;

import android.app.Activity;

import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Web login, first step (on a worker thread): restores the saved account cookies, then goes on
 * with LoginRunnable.
 */
public class LoginWorker extends SafetyTask {
    public final LocalSdkImpl client;
    public final Activity activity;

    public LoginWorker(LocalSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieHelper.getInstance(activity).syncCookies(new LoginRunnable(this));
    }
}
