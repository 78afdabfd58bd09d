package com.vivo.unionsdk.cmd;

/** Hands the app's channel to the service. */
public class SendChannelInfoCommand extends BaseCommand {

    public void setParams(String channel) {
        params.put("channel", String.valueOf(channel));
    }
}
