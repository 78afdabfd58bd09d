package com.sdk.agent.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.agent.api.SocialSdkAgent;

import java.util.HashMap;

import app.lifecycle.ConfigHolder;
import app.lifecycle.ConfigResultListener;

/**
 * Stand-in for a social SDK's agent (agent type 1, the default), the plug-in a social app's SDK would
 * ship. No social app is on this device, so the agent has no account of its own: it is ready at once,
 * a login or user-info request answers at once with the user info the game gave it (empty until then),
 * and sharing, inviting or opening the app does nothing but answer an empty result.
 */
public class StandInSocialAgent implements SocialSdkAgent {
    private final HashMap<String, String> userInfo = new HashMap<>();
    private boolean inited;
    private ConfigHolder loginResult;

    @Override public int getType() {
        return 1;
    }

    @Override public void init(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override public void login(ConfigResultListener listener) {
        loginResult = new ConfigHolder(userInfo);
        listener.onResult(loginResult);
    }

    @Override public void login(int loginType, ConfigResultListener listener) {
        login(listener);
    }

    @Override public void logout() {
        loginResult = null;
    }

    @Override public void updateUserInfo(ConfigResultListener listener) {
        listener.onResult(getUserInfo());
    }

    @Override public void updateUserInfo(ConfigResultListener listener, int updateType) {
        updateUserInfo(listener);
    }

    @Override public void share(HashMap<String, String> params, ConfigResultListener listener) {
        listener.onResult(new ConfigHolder(null));
    }

    @Override public void invite(HashMap<String, String> params, ConfigResultListener listener) {
        listener.onResult(new ConfigHolder(null));
    }

    @Override public Boolean inviteEnable() {
        return false;
    }

    @Override public boolean isInited() {
        return inited;
    }

    @Override public boolean isLogined() {
        return loginResult != null;
    }

    @Override public boolean isSupport() {
        return true;
    }

    @Override public void launchMiniProgram(String id, String path) {
    }

    @Override public void openApplication() {
    }

    @Override public void openWxCustomer(String id, String url, ConfigResultListener listener) {
        listener.onResult(new ConfigHolder(null));
    }

    @Override public void askPeopleForSomething(int which, String[] something, String explain, String extraParams,
                                                ConfigResultListener listener) {
        listener.onResult(new ConfigHolder(null));
    }

    @Override public ConfigHolder getLoginResult() {
        return loginResult;
    }

    @Override public ConfigHolder getUserInfo() {
        return new ConfigHolder(userInfo);
    }

    @Override public void setUserInfo(HashMap<String, String> info) {
        userInfo.clear();
        if (info != null) {
            userInfo.putAll(info);
        }
    }

    @Override public void onCreate(Activity activity) {
    }

    @Override public void onStart(Activity activity) {
    }

    @Override public void onRestart(Activity activity) {
    }

    @Override public void onResume(Activity activity) {
    }

    @Override public void onPause(Activity activity) {
    }

    @Override public void onStop(Activity activity) {
    }

    @Override public void onDestroy(Activity activity) {
    }

    @Override public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
