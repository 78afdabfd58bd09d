/*
 * Receives the agent's login answer for a LoginTask. It hands a new map to the holder's setParams
 * and stores that map in the task's result field.
 */
package com.OO.O.social;

import java.util.HashMap;

import app.lifecycle.ConfigHolder;
import app.lifecycle.ConfigResultListener;

public class LoginCallback implements ConfigResultListener {
    public final LoginTask loginTask;

    public LoginCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onResult(ConfigHolder configHolder) {
        final HashMap<String, String> hashMap = new HashMap<>();
        configHolder.setParams(hashMap);
        loginTask.result = hashMap;
    }
}
