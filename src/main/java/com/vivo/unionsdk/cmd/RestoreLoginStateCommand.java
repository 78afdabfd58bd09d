package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.PluginConfig;

/** Restores the player's login on a reconnected service: the account and, for a sub-account, its parent. */
public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(PluginConfig account) {
        params.put("account", account.getJson());
    }

    public void addParentParam(PluginConfig parent) {
        params.put("parent", parent.getJson());
    }
}
