package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A command for the platform's service: a key naming it and its parameters, sent as JSON.
 */
public abstract class BaseCommand {
    protected final Map<String, String> params = new HashMap<>();

    /** The command's key; a command is named by its class. */
    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
