package com.talletra.plugin.base;

import android.app.Application;
import android.content.Context;

/**
 * The base of the pay plug-ins, which the pay manager creates by the class name its asset config
 * gives and starts with the application. The channel of the same pay type is not initialised until
 * its plug-in reports that it is ready.
 */
public abstract class PayPlugin {

    private boolean inited;

    public abstract int getPayType();

    public void attachBaseContext(Application app, Context base) {
    }

    public void onCreate(Application app) {
    }

    public void onInitFinish() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }
}
