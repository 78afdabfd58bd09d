package host.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;
import com.pay.PaySdk;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.ads.core.sdk.ConfigManager;
import app.ads.core.sdk.SdkBootstrap;
import app.permission.PermissionHelper;

/**
 * Stand-in for the game's main activity (the host, not in this code): it loads the engine's
 * native library, starts the game platform's client and inits the SDK as the game does once it
 * shows (after the player's agreement when the promo config asks for one; a refusal closes the
 * game), registers its pay callbacks, and forwards new intents and activity results to it.
 */
public class GameActivity extends Activity implements IInApp, IBase, PermissionHelper.Callback {

    static {
        System.loadLibrary("game");
    }

    /** What the SDK handed to the game's native side since the last call. */
    public static native String takeCalls();

    /** Gives the game a config value, which the SDK reads back through the native side (com.config.ConfigStore). */
    public static native void holdConfig(String key, String value);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        setContentView(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PermissionHelper.getInstance(this).requestAgreement(this, this);
    }

    @Override
    public void onAgreed() {
        VivoConfigInfo platform = new VivoConfigInfo();
        platform.setPassPrivacy(true);
        if (!SdkBootstrap.sdkEnabled) VivoUnionSDK.initSdk(this, getPackageName(), platform);
        SdkBootstrap.initWithConfig(this, new ConfigManager(getPackageName(), true));
        PaySdk.registerPayCallbacks();
    }

    @Override
    public void onClosed() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkBootstrap.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkBootstrap.onActivityResult(this, requestCode, resultCode, data);
    }
}
