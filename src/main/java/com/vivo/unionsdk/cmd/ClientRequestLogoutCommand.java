package com.vivo.unionsdk.cmd;

/** Asks the service to log out, with the reason. */
public class ClientRequestLogoutCommand extends BaseCommand {

    public void setCommandParams(int reason) {
        params.put("reason", String.valueOf(reason));
    }
}
