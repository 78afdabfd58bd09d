package host.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;

import app.ads.core.sdk.ConfigManager;
import app.ads.core.sdk.SdkBootstrap;

/**
 * Stand-in for the game's main activity (the host, not in this code): it loads the engine's
 * native library, inits the SDK as the game does once it shows, and forwards new intents and
 * activity results to it.
 */
public class GameActivity extends Activity implements IInApp, IBase {

    static {
        System.loadLibrary("game");
    }

    /** What the SDK handed to the game's native side since the last call. */
    public static native String takeCalls();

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
        SdkBootstrap.initWithConfig(this, new ConfigManager(getPackageName(), true));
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
