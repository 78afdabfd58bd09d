package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralmevio.dialog.AgreementDialogActivity;

import app.promo.config.PromoConfig;

/**
 * The player's consent to the user agreement and privacy policy: kept across runs, asked for with
 * the agreement screen when the promo config wants it, and reported to the callback the screen calls.
 */
public final class PermissionHelper {

    public interface Callback {
        void onAgreed();

        void onClosed();
    }

    private static final String PREFS = "agreement";
    private static final String KEY_AGREED = "agreed";

    private static PermissionHelper instance;

    private final SharedPreferences prefs;
    public Callback callback;

    private PermissionHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper(context);
        }
        return instance;
    }

    public boolean isAgreed() {
        return prefs.getBoolean(KEY_AGREED, false);
    }

    public void setFlag() {
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    public void resetFlag() {
        prefs.edit().putBoolean(KEY_AGREED, false).apply();
    }

    /** Agreed already, or no agreement asked for: onAgreed at once; else the agreement screen, which reports to the callback. */
    public void requestAgreement(Activity activity, Callback callback) {
        this.callback = callback;
        if (isAgreed() || !PromoConfig.getInstance().getUsePrivacy()) {
            callback.onAgreed();
        } else {
            activity.startActivity(new Intent(activity, AgreementDialogActivity.class));
        }
    }
}
