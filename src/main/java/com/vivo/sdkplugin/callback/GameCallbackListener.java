package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Hears the pay request the service hands back for the game. */
public interface GameCallbackListener {

    void onPayInfo(VivoPayInfo payInfo);
}
