/*
 * Lets a step of the action chain either pass straight through or send the user to the client app.
 * process asks AuthenticManager about one ability and calls onSuccess when that ability is held;
 * otherwise jumpToClient builds a parameter map and opens the client activity. Only the jump path
 * casts the context to PluginSession, so that path needs a session that carries an activity.
 */
package com.vivo.sdkplugin.action;

import android.app.Activity;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cookie.AuthenticManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class JumpOrProceedAction implements Action {

    private void jumpToClient(ActionContext context) {
        Activity activity = ((PluginSession) context).getActivity();
        HashMap<String, String> map = new HashMap<>();
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 89), String.valueOf(1002));
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 174));
        // The map is given to appendParams to build the target and is also passed on by itself to
        // jumpToClientActivity, along with the host app's own package name.
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 31), map),
                activity.getPackageName(), map);
    }

    @Override
    public void process(ActionContext context) {
        LOG.d(
                StringDecoder.decode(new byte[]{}, 41), Base64CipherKt.decryptBase64(new byte[]{}, 139));
        if (AuthenticManager.getInstance().hasAbility(StringDecoder.decode(new byte[]{}, 116))) {
            LOG.d(
                    Base64CipherKt.decryptBase64(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 227));
            context.onSuccess();
        } else {
            LOG.d(
                    Base64CipherKt.decryptBase64(new byte[]{}, 240), Base64CipherKt.decryptBase64(new byte[]{}, 40));
            // This path never calls onSuccess, so the chain does not move on from here.
            jumpToClient(context);
        }
    }
}
