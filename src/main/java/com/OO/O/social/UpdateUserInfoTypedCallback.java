/*
 * UpdateUserInfoTask uses this callback for any non-zero updateType. Like UpdateUserInfoCallback,
 * it hands a new map to the holder's setParams and stores that map in the task's result.
 */
package com.OO.O.social;

import java.util.HashMap;

import app.lifecycle.ConfigHolder;
import app.lifecycle.ConfigResultListener;

public class UpdateUserInfoTypedCallback implements ConfigResultListener {
    public final UpdateUserInfoTask updateUserInfoTask;

    public UpdateUserInfoTypedCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.updateUserInfoTask = updateUserInfoTask;
    }

    @Override
    public void onResult(ConfigHolder configHolder) {
        final HashMap<String, String> hashMap = new HashMap<>();
        configHolder.setParams(hashMap);
        updateUserInfoTask.result = hashMap;
    }
}
