package com.vivo.unionsdk.cmd;

/** Announces the client with its channel and the app's version. */
public class ClientLaunchCommand extends BaseCommand {

    public void setParams(String channel, String version) {
        params.put("channel", String.valueOf(channel));
        params.put("version", String.valueOf(version));
    }
}
