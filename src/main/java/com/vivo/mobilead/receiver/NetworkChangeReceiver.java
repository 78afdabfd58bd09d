/*
 * Receives a broadcast and, once ValidUtils.check on the application context returns a non-zero
 * value, flushes and reports pending errors through the ErrorReporter singleton. The reported flag
 * belongs to this receiver instance, so each instance reports at most once, and later broadcasts
 * only log an error.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ValidUtils;

import app.crypto.text.Base64CipherKt;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private boolean reported = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(Base64CipherKt.decryptBase64(new byte[]{}, 138),
                Base64CipherKt.decryptBase64(new byte[]{}, 102));
        if (reported) {
            Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 9),
                    Base64CipherKt.decryptBase64(new byte[]{}, 129));
        } else {

            // A zero result leaves reported false, so the next broadcast runs the check again.
            if (ValidUtils.check(AppContextManager.getInstance().getContext()) != 0) {
                Logger.i(Base64CipherKt.decryptBase64(new byte[]{}, 188),
                        Base64CipherKt.decryptBase64(new byte[]{}, 142));
                // The flag is set before flush, so an exception thrown by flush or report still
                // stops further attempts from this instance.
                reported = true;
                ErrorReporter.getInstance().flush();
                ErrorReporter.getInstance().report();
            }
        }
    }
}
