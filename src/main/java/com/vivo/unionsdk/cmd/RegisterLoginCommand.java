package com.vivo.unionsdk.cmd;

/** Registers a player logged in by the game itself. */
public class RegisterLoginCommand extends BaseCommand {

    public void setCommandParams(String userName, String openId, String token, String callbackUrl) {
        params.put("userName", String.valueOf(userName));
        params.put("openId", String.valueOf(openId));
        params.put("token", String.valueOf(token));
        params.put("callbackUrl", String.valueOf(callbackUrl));
    }
}
