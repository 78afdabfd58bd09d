package app.sdk.pay.channel;

import android.app.Activity;

import com.deviceinfo.DeviceInfoHelper;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * Starts the game platform's client for the platform pay channel, under the app id the game inited the SDK with,
 * unless the game has started it: a second start would turn the client back to a new, unconnected one.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Activity activity) {
        if (SdkClientManager.getContext(SdkClientManager.getInstance()) == null) {
            VivoUnionSDK.initSdk(activity, DeviceInfoHelper.getAppId(), new VivoConfigInfo());
        }
    }
}
