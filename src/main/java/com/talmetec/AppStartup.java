/*
 * Start-up hook for a payment plugin that reports pay type 107. On creation in the main process it
 * reads the ad configuration. Unless a configured value matches a fixed string, it accepts the
 * privacy agreement through LoginManager and then signals completion with onInitFinish. In any
 * other process it only logs and returns.
 */
package com.talmetec;

import android.app.Application;
import android.content.Context;

import com.talletra.plugin.base.PayPlugin;

import account.login.LoginManager;
import app.ad.log.Logger;
import app.ad.log.ProcessUtils;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.promo.config.XmlValueMap;
import app.ads.core.sdk.AdManager;

public class AppStartup extends PayPlugin{

    @Override
    public int getPayType() {
        return 107;
    }

    @Override
    public void attachBaseContext(Application app, Context base) {
        // Only logs, and no setup happens at this stage.
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 208), Base64CipherKt.decryptBase64(new byte[]{}, 14));
    }

    @Override
    public void onCreate(Application app) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 61));
        // Secondary processes stop here, so privacy acceptance and onInitFinish run only in the
        // main process.
        if (!ProcessUtils.isMainProcess(app.getApplicationContext())) {
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 76), Base64CipherKt.decryptBase64(new byte[]{}, 175));
            return;
        }
        XmlValueMap config = AdManager.getInstance().getConfig();
        String configLog =  StringDecoder.decode(new byte[]{}, 65) + config;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 101), configLog);
        // A missing config does not block start-up: control falls through to the privacy and
        // finish calls.
        if (config != null) {
            // The second argument is the fallback used when the key is absent from the config.
            String value = config.valueOr(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 217));
            String valueLog =  Base64CipherKt.decryptBase64(new byte[]{}, 25) + value;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 113), valueLog);
            // When the value equals this string, neither the privacy agreement nor onInitFinish
            // happens.
            if (Base64CipherKt.decryptBase64(new byte[]{}, 38).equals(value)) return;
        }
        // Privacy acceptance comes before the completion signal.
        LoginManager.getInstance().agreePrivacy(app);
        onInitFinish();
    }

}
