package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service for the pay request of the order being verified (its parameters are the verification's). */
public class PayRequest extends BaseCommand {

    public void setParams(Map<String, String> values) {
        params.putAll(values);
    }
}
