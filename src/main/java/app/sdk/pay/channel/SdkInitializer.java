package app.sdk.pay.channel;

import android.app.Activity;

import com.deviceinfo.DeviceInfoHelper;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/** Starts the game platform's client for the platform pay channel, under the app id the game inited the SDK with. */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Activity activity) {
        VivoUnionSDK.initSdk(activity, DeviceInfoHelper.getAppId(), new VivoConfigInfo());
    }
}
