package com.sdk.agent.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.lifecycle.ConfigHolder;
import app.lifecycle.ConfigResultListener;

/**
 * Stand-in for the social SDKs' agent interface (the plug-in API the social apps' login and share
 * wrappers implement): the members the social manager calls.
 */
public interface SocialSdkAgent {
    int getType();

    void init(Context context, Runnable onReady);

    void login(ConfigResultListener listener);

    void login(int loginType, ConfigResultListener listener);

    void logout();

    void updateUserInfo(ConfigResultListener listener);

    void updateUserInfo(ConfigResultListener listener, int updateType);

    void share(HashMap<String, String> params, ConfigResultListener listener);

    void invite(HashMap<String, String> params, ConfigResultListener listener);

    Boolean inviteEnable();

    boolean isInited();

    boolean isLogined();

    boolean isSupport();

    void launchMiniProgram(String id, String path);

    void openApplication();

    void openWxCustomer(String id, String url, ConfigResultListener listener);

    void askPeopleForSomething(int which, String[] something, String explain, String extraParams, ConfigResultListener listener);

    ConfigHolder getLoginResult();

    ConfigHolder getUserInfo();

    void setUserInfo(HashMap<String, String> userInfo);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
