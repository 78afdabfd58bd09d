/*
 * Runs startup checks for the SDK. runDynamicCheck queues a manifest verification task on a worker
 * thread when self-check is enabled outside a dynamic environment. verifyClassNames compares the
 * canonical names of two shared interfaces with expected decoded names.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class SdkBootstrap {

    /**
     * 开启自检且不在动态环境时, 在工作线程中进行自检
     */
    public static void runDynamicCheck(final Context context) {
        // Both conditions are required: the check runs only when self-check is on and the
        // environment is not dynamic.
        if (UnionSdkManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            String text = StringDecoder.decode(new byte[]{}, 89) + Helpers.isDynamicEnv();
            LOG.i(StringDecoder.decode(new byte[]{}, 51), text);
            // The verification runs off the calling thread, so this method returns without waiting
            // for the result.
            ThreadUtils.runOnWorkerThread(new ManifestVerifyTask(context));
        }
    }

    public static void verifyClassNames() {
        String sename = ISdkClient.class.getCanonicalName();
        boolean isSame = TextUtils.equals(StringDecoder.decode(new byte[]{}, 67), sename);
        String pname = IClientPolicy.class.getCanonicalName();
        boolean isPNameSame = TextUtils.equals(StringDecoder.decode(new byte[]{}, 232), pname);
        // A mismatch in either name, such as a renamed interface, throws RuntimeException, which
        // stops the caller's startup.
        if (!isSame || !isPNameSame) {
            throw new RuntimeException(Base64CipherKt.decode(new byte[]{}, 234));
        }
    }

}
