/*
 * Enforces a monthly cap on an amount by keeping a running total in SharedPreferences and a usage
 * level read from MmkvStore, and shows a tip dialog when a requested amount must be refused. init
 * must run first, because it opens the preferences file that every other method reads or writes;
 * it loads the stored total and clears it if the month has changed. onUsage adds each successful
 * amount to the total, and checkLimit compares a pending amount with level-based thresholds. When
 * SdkInitializer is registered, its total replaces the local one in both paths.
 */
package app.device.info;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigStore;
import com.jh.hlzj.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.ad.log.Logger;
import app.ad.log.MmkvStore;
import app.ad.log.DeviceInfo;
import app.ad.log.MainThread;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.promo.config.PromoConfig;
import app.services.registry.ServiceLocator;
import app.services.registry.api.SdkInitializer;

public class UsageLimiter
{
    /**
     * Null until init runs, so any method that touches prefs before init throws a
     * NullPointerException.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means not loaded yet; checkLimit reads the level once and reuses the cached value
     * afterwards.
     */
    public int level = -1;
    /**
     * In-memory running total. It is overwritten by the SdkInitializer total whenever that service
     * is available.
     */
    public int usedAmount = 0;

    /**
     * Adds n to the running total and persists it, then separately adds n to a second stored
     * counter read through getStoredCount. The two edits are applied independently.
     */
    public void recordUsage(int n)
    {
        usedAmount += n;
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 34), getUsedAmount()).apply();
        prefs.edit().putInt(Base64CipherKt.decryptBase64(new byte[]{}, 220), getStoredCount() + n).apply();
    }

    /**
     * Returns true only after showing a dialog for a blocked amount. If the config value is
     * missing or equals the decoded constant, and test mode is off, no check runs and the result
     * is false.
     */
    public boolean checkLimit(int n)
    {
        String string = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 130));
        int limit = 0;

        if ((string != null && !string.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 108)))
                || PromoConfig.getInstance().getTestMode()) {
            try {
                // Prefers the service's total over the local one; any Throwable is ignored and the
                // local total is kept.
                SdkInitializer adManager = ServiceLocator.sdkInitializer;
                if (adManager != null) {
                    usedAmount = adManager.getTotalAmount();
                }
            } catch (Throwable ignore) {}

            // Which stored string supplies the level depends on whether another MmkvStore entry is
            // empty. parseInt throws NumberFormatException on non-numeric text.
            if (-1 == level) {
                if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 204), ""))) {
                    level = Integer.parseInt(MmkvStore.getString(Base64CipherKt.decryptBase64(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 187)));
                } else {
                    level = Integer.parseInt(MmkvStore.getString(Base64CipherKt.decryptBase64(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 205)));
                }
            }

            String dlgMsg = null;
            String logMsg = Base64CipherKt.decryptBase64(new byte[]{}, 237)
                    + usedAmount
                    + StringDecoder.decode(new byte[]{}, 113)
                    + level
                    + Base64CipherKt.decryptBase64(new byte[]{}, 38)
                    + (usedAmount + n);

            Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 66), logMsg);

            // The level decides which amount thresholds apply; from level 18 on there is no limit
            if (level >= 0) {
                // Levels 0 to 7 refuse every amount, whatever its size.
                if (level < 8) {
                    dlgMsg = Base64CipherKt.decryptBase64(new byte[]{}, 93);
                } else if (level < 16) {
                    // For levels 8 to 15, a single amount over 5000 or a resulting total over
                    // 20000 is refused. For example, usedAmount 18000 and n 3000 give 21000, so
                    // the remaining 2000 is divided by 100 and formatted.
                    if (n > 5000 || usedAmount + n > 20000) {
                        // Clamps the remaining allowance to zero when the total already exceeds
                        // the cap.
                        limit = (20000 - usedAmount) < 0 ? 0 : (20000 - usedAmount);
                        String str = new DecimalFormat(Base64CipherKt.decryptBase64(new byte[]{}, 250))
                                .format(((float) limit) / 100);
                        dlgMsg = new StringBuilder()
                                .append(Base64CipherKt.decryptBase64(new byte[]{}, 60))
                                .append(str)
                                .append(StringDecoder.decode(new byte[]{}, 18))
                                .toString();
                    }
                } else if (level < 18 && (n > 10000 || usedAmount + n > 40000)) {
                    limit = (40000 - usedAmount) < 0 ? 0 : (40000 - usedAmount);

                    String str = new DecimalFormat(StringDecoder.decode(new byte[]{}, 154))
                            .format(((float) limit) / 100);

                    dlgMsg = new StringBuilder()
                            .append(StringDecoder.decode(new byte[]{}, 150))
                            .append(str)
                            .append(Base64CipherKt.decryptBase64(new byte[]{}, 42))
                            .toString();
                }

                // A null message means no threshold was crossed, so the method falls through to
                // return false.
                if (dlgMsg != null) {
                    showDialog(dlgMsg);
                    return true;
                }
            } else {
                // A negative level refuses every amount with a fixed message.
                dlgMsg = StringDecoder.decode(new byte[]{}, 148);
                showDialog(dlgMsg);
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    public int getUsedAmount () {
        return usedAmount;
    }

    /**
     * Compares the current month with the month of a stored timestamp. That timestamp defaults to
     * now, so when none is stored nothing is reset.
     */
    public void resetIfNewMonth()
    {
        Calendar calendar = Calendar.getInstance();
        long timeMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(timeMillis);
        int nowMonth = calendar.get(Calendar.MONTH);

        calendar.setTimeInMillis(prefs.getLong(Base64CipherKt.decryptBase64(new byte[]{}, 238), timeMillis));
        int prevMonth = calendar.get(Calendar.MONTH);

        if (nowMonth != prevMonth) {
            // Clears the stored value and the in-memory total together, so the two stay
            // consistent.
            prefs.edit().putInt(Base64CipherKt.decryptBase64(new byte[]{}, 108), 0).apply();
            usedAmount = 0;
        }
    }

    /**
     * The name parameter selects the preferences file. The total is loaded before resetIfNewMonth
     * so that a month change can zero it.
     */
    public void init(String name)
    {
        Context context = PayManager.getInstance().getApplication().getApplicationContext();

        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        usedAmount = prefs.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 122), 0);

        resetIfNewMonth();
    }

    public int getStoredCount() {
        int result = prefs.getInt(StringDecoder.decode(new byte[]{}, 121), 0);
        return result;
    }


    /**
     * Checks for a new month first, so an amount in a new month starts from zero. Only result code
     * 0 is recorded, and the amount comes from getRetryCount.
     */
    public void onUsage(PayConfig config)
    {
        resetIfNewMonth();

        if (config.getResultCode() == 0) {
            recordUsage(config.getRetryCount());
            prefs.edit().putLong(Base64CipherKt.decryptBase64(new byte[]{}, 200), System.currentTimeMillis()).apply();
            try {
                SdkInitializer init = ServiceLocator.sdkInitializer;
                if (init != null) {
                    init.addAmount(config.getRetryCount());
                    // Reloads the total after adding to it, so the local copy matches the service.
                    usedAmount = ServiceLocator.sdkInitializer.getTotalAmount();
                }
            } catch (Throwable ignore) {}
        }
    }


    /**
     * Builds the dialog on the main thread through MainThread, attached to the activity that
     * AdManager reports as current.
     */
    public final void showDialog(final String msg)
    {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AdManager.getInstance().getCurrentActivity(), R.style.tip_dialog);
                dialog.setCancelable(true);
                // The back key can dismiss the dialog, but a touch outside it does not.
                dialog.setCanceledOnTouchOutside(false);

                Window window = dialog.getWindow();
                if (null != window) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (null != lp) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }

                View view = ((LinearLayout)LayoutInflater.from(AdManager.getInstance().getCurrentActivity()).inflate(R.layout.dialog_tip, null));

                final TextView content = (TextView)view.findViewById(R.id.tv_content);
                content.setText(msg);

                TextView btn = (TextView)view.findViewById(R.id.tv_OK);

                int width =  DeviceInfo.getScreenSize(AdManager.getInstance().getCurrentActivity()).getFirst();
                // The content is sized to four fifths of the screen width; a width of 1080 gives
                // 864.
                dialog.setContentView(view, new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }
}
