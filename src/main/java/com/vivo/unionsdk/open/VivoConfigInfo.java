package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.Map;

/**
 * The game's options for the client: its app type (-1 while unset), whether the player has agreed
 * to the privacy terms, whether the client checks the app's manifest, the process the client runs
 * in, and the game's init callback. They travel to the client as a string map.
 */
public class VivoConfigInfo {
    private static final String APP_TYPE = "appType";
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String SELF_CHECK = "selfCheck";
    private static final String PROCESS_NAME = "processName";

    private int appType = -1;
    private boolean passPrivacy;
    private boolean selfCheck;
    private String processName;
    private InitCallback initCallback;

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        if (!TextUtils.isEmpty(map.get(APP_TYPE))) {
            try {
                appType = Integer.parseInt(map.get(APP_TYPE));
            } catch (NumberFormatException ignored) {
            }
        }
        passPrivacy = Boolean.parseBoolean(map.get(PASS_PRIVACY));
        selfCheck = Boolean.parseBoolean(map.get(SELF_CHECK));
        processName = map.get(PROCESS_NAME);
    }

    public void appendToMap(Map<String, String> map) {
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(SELF_CHECK, String.valueOf(selfCheck));
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }
}
