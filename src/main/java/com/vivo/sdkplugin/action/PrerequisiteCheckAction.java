/*
 * Checks that a PluginSession holds everything later steps need before the chain continues. The
 * checks run in a fixed order: client id, activity, verifier, token, open id, then session id, and
 * only the first one that fails sets the error. On success the context's onSuccess moves the chain
 * on. On failure the message gets a prefix, is logged, and AuthenticManager is told of failure
 * code 100.
 */
package com.vivo.sdkplugin.action;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.unionsdk.cookie.AuthenticManager;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PrerequisiteCheckAction implements Action {

    @Override
    public void process(ActionContext context) {
        LOG.d(
                Base64CipherKt.decryptBase64(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 183));
        // The cast assumes the context is a PluginSession, and any other ActionContext throws
        // ClassCastException here.
        PluginSession session = (PluginSession) context;
        // First missing session field decides the error message
        String error = "";
        if (TextUtils.isEmpty(session.getClientId())) {
            error = Base64CipherKt.decryptBase64(new byte[]{}, 50);
        } else if (session.getActivity() == null) {
            error = StringDecoder.decode(new byte[]{}, 31);
        } else if (session.getVerifier() == null) {
            error = StringDecoder.decode(new byte[]{}, 228);
        } else if (TextUtils.isEmpty(session.getToken())) {
            error = StringDecoder.decode(new byte[]{}, 222);
        } else if (TextUtils.isEmpty(session.getOpenId())) {
            error = StringDecoder.decode(new byte[]{}, 82);
        } else if (TextUtils.isEmpty(session.getSessionId())) {
            error = Base64CipherKt.decryptBase64(new byte[]{}, 156);
        }
        // An empty error means all six checks passed.
        if (TextUtils.isEmpty(error)) {
            LOG.i(Base64CipherKt.decryptBase64(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 248));
            context.onSuccess();
        } else {
            // The prefix is added only on failure, so every logged error starts with it.
            error = StringDecoder.decode(new byte[]{}, 236) + error;
            LOG.i(Base64CipherKt.decryptBase64(new byte[]{}, 85), error);
            // Failure is reported to AuthenticManager rather than to the context, so this method
            // never calls onSuccess on this path.
            AuthenticManager.getInstance().notifyFailed(100);
        }
    }
}
