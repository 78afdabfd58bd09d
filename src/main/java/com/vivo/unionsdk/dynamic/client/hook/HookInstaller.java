package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Installs the dynamic client's framework for the named plugin, then runs onDone. There is nothing to
 * hook on this runtime (see ClientStateManager): onDone runs at once.
 */
public final class HookInstaller {

    private HookInstaller() {
    }

    public static void install(Context context, String plugin, SafetyTask onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
