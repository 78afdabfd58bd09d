/*
 * Reports a result code to UnionSdkManager through notifyLoginChanged. The code comes from a
 * callback parameter, and the report is made only when doExec runs in a logged-in state.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PayResultCallback extends Callback {
    public PayResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean isLogin) {
        // 103 is reported if an error escapes before the code is parsed, 104 if parsing fails
        int i = 103;
        // When isLogin is false, nothing is read and no notification is made.
        if (isLogin) {
            try {
                String param = getParam(StringDecoder.decode(new byte[]{}, 151));
                String param2 = getParam(Base64CipherKt.decryptBase64(new byte[]{}, 2));
                LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 129), Base64CipherKt.decryptBase64(new byte[]{}, 174) + param + Base64CipherKt.decryptBase64(new byte[]{}, 56) + param2);
                // For example, "0" parses to 0. A non-numeric or missing value throws, which leads
                // to 104.
                i = Integer.valueOf(param2);
            } catch (Exception e) {
                i = 104;
                LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 45), Base64CipherKt.decryptBase64(new byte[]{}, 63) + e);
            } finally {
                // The finally block ensures that each logged-in call notifies exactly once, even
                // after an exception.
                UnionSdkManager.getInstance().notifyLoginChanged(i);
            }
        }
    }
}
