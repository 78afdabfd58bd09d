package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** The verification request sent to the service. */
public class RequestParams extends BaseCommand {

    public void setParams(HashMap<String, String> values) {
        params.putAll(values);
    }
}
