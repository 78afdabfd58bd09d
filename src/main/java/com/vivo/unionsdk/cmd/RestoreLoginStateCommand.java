package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.PluginConfig;

import org.json.JSONObject;

/** Restores the player's login on a reconnected service: the account and, for a sub-account, its parent. */
public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(PluginConfig account) {
        params.put("account", new JSONObject(account.toMap()).toString());
    }

    public void addParentParam(PluginConfig parent) {
        params.put("parent", new JSONObject(parent.toMap()).toString());
    }
}
