package com.vivo.unionsdk.impl;

import com.vivo.unionsdk.cookie.Callback2;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Web login, second step: once the cookies are restored, opens the login page on the UI thread
 * (LoginTask).
 */
public class LoginRunnable implements Callback2 {
    public final LoginWorker worker;

    public LoginRunnable(LoginWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginTask(this));
    }
}
