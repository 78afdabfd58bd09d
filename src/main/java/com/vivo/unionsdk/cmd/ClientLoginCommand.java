package com.vivo.unionsdk.cmd;

/** Tells the service the game logged in (or only refreshed the login). */
public class ClientLoginCommand extends BaseCommand {

    public void setCommandParams(String appId, boolean refresh) {
        params.put("appId", String.valueOf(appId));
        params.put("refresh", String.valueOf(refresh));
    }
}
