/*
 * Receives the answer of a typed login. It hands a new map to the holder's setParams and stores
 * that map in the result field of the owning LoginTypedTask.
 */
package com.OO.O.social;

import java.util.HashMap;

import app.lifecycle.ConfigHolder;
import app.lifecycle.ConfigResultListener;

public class LoginTypedCallback implements ConfigResultListener {
    public final LoginTypedTask loginTypedTask;

    public LoginTypedCallback(LoginTypedTask loginTypedTask) {
        this.loginTypedTask = loginTypedTask;
    }

    @Override
    public void onResult(ConfigHolder configHolder) {
        final HashMap<String, String> hashMap = new HashMap<>();
        configHolder.setParams(hashMap);
        loginTypedTask.result = hashMap;
    }
}
