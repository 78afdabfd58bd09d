package com.vivo.unionsdk.cmd;

/** A generic command with its extra data. */
public class VivoUnionCommand extends BaseCommand {

    public void setCommandParams(String command, String extra) {
        params.put("command", String.valueOf(command));
        params.put("extra", String.valueOf(extra));
    }
}
