package com.vivo.unionsdk.cmd;

/** Shows the device's light effect. */
public class ShowCoolLightCommand extends BaseCommand {

    public void setLevel(int level) {
        params.put("level", String.valueOf(level));
    }
}
