package com.vivo.unionsdk.cmd;

/** Hides the assistant view after a delay. */
public class HideAssitViewCommand extends BaseCommand {

    public void setCommandParams(long delay, String from) {
        params.put("delay", String.valueOf(delay));
        params.put("from", String.valueOf(from));
    }
}
