package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Opens a page of the service (login, pay, exit …) by type, with its parameters. */
public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int type, Map<String, String> extra) {
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("jumpType", String.valueOf(type));
        params.put("orientation", String.valueOf(activity.getResources().getConfiguration().orientation));
    }
}
