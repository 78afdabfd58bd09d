package app.nav;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velnelin.webview.RewardWebActivity;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * Opens a web page in the app's own web screen: the address, its title, and the type of the local page
 * to show instead when there is no remote one (the screen reads them under the same keys).
 */
public final class Navigator {

    private static final Navigator SHARED = new Navigator();

    private Navigator() {
    }

    public static Navigator shared() {
        return SHARED;
    }

    public void openWebPage(Activity activity, String url, String title, String localType) {
        Intent intent = new Intent(activity, RewardWebActivity.class);
        intent.putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 117), url);
        intent.putExtra(StringDecoder.decodeString(new byte[]{}, 161), title);
        if (!TextUtils.isEmpty(localType)) {
            intent.putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 20), localType);
        }
        activity.startActivity(intent);
    }
}
