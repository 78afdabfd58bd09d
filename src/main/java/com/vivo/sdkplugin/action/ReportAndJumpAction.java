/*
 * Sends the session's client id, token, open id and session id as one command through
 * UnionSdkManager, then acts on the code it gets back in a GameListener. Code 0 moves the chain on
 * through onSuccess, and -500 opens the client activity with a fixed parameter map. Any other code
 * goes to the session's verifier. The session is kept in a final local so the listener can reach
 * it when the result comes back.
 */
package com.vivo.sdkplugin.action;

import android.app.Activity;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.sdkplugin.callback.GameListener;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ReportAndJumpAction implements Action {

    @Override
    public void process(ActionContext context) {
        LOG.d(
                Base64CipherKt.decryptBase64(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 63));
        final PluginSession session = (PluginSession) context;
        // A null activity would throw here, before any request is sent.
        String packageName = session.getActivity().getPackageName();
        RequestParams params = new RequestParams();
        HashMap<String, String> map = new HashMap<>();
        String clientId = session.getClientId();
        map.put(StringDecoder.decode(new byte[]{}, 204), clientId);
        String token = session.getToken();
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 101), token);
        String openId = session.getOpenId();
        map.put(StringDecoder.decode(new byte[]{}, 178), openId);
        String sessionId = session.getSessionId();
        map.put(StringDecoder.decode(new byte[]{}, 106), sessionId);
        // All four session values are put in as they are, and nothing here drops empty or null
        // entries.
        params.setParams(map);
        UnionSdkManager.getInstance().handleCommandWithListener(params, new GameListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    session.onSuccess();
                } else if (code == -500) {
                    // Hand over to the client app with the session's jump parameters
                    Activity activity = session.getActivity();
                    HashMap<String, String> jumpParams = new HashMap<>();
                    jumpParams.put(
                            StringDecoder.decode(new byte[]{}, 230),
                            String.valueOf(1002)
                    );
                    jumpParams.put(
                            Base64CipherKt.decryptBase64(new byte[]{}, 35),
                            Base64CipherKt.decryptBase64(new byte[]{}, 104));
                    // The same value is used both as a map entry and as the target passed to
                    // appendParams, and the map is also handed on by itself.
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(Base64CipherKt.decryptBase64(new byte[]{}, 104), jumpParams), activity.getPackageName(),
                            jumpParams);
                } else {
                    // Any other code, such as 1, reaches the verifier unchanged, and onSuccess is
                    // not called.
                    session.getVerifier().verifyFailed(code);
                }
            }
        }, packageName);
    }
}
