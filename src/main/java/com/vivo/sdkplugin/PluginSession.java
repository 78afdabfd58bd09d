/*
 * Drives one verification through a fixed chain of three actions. Each action, when done, calls
 * onSuccess on this session, which advances an index and runs the next action. After the third
 * success, AuthenticManager is told the verification passed. The session also carries the
 * activity, ids, token and verifier that actions read through its getters, and start must come
 * first because it resets the index.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.action.Action;
import com.vivo.sdkplugin.action.ActionContext;
import com.vivo.sdkplugin.action.JumpOrProceedAction;
import com.vivo.sdkplugin.action.PrerequisiteCheckAction;
import com.vivo.sdkplugin.action.ReportAndJumpAction;
import com.vivo.unionsdk.cookie.AuthenticManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * One security verification: runs its actions in turn (session check, service ability, server
 * verification), each going on with onSuccess; when the last succeeds the verification is ok.
 */
public class PluginSession implements ActionContext {
    /**
     * The array order is the run order: prerequisite check, then jump-or-proceed, then
     * report-and-jump.
     */
    private final Action[] actions = {new PrerequisiteCheckAction(), new JumpOrProceedAction(), new ReportAndJumpAction()};
    private final AuthenticCallback verifier;
    private final Activity activity;
    private final String clientId;
    private final String token;
    private final String openId;
    private final String sessionId;
    /**
     * Index of the next action: 0 after start, equal to actions.length once all have run.
     */
    private int next;

    private PluginSession(AuthenticCallback verifier, Activity activity, String clientId, String token, String openId, String sessionId) {
        this.verifier = verifier;
        this.activity = activity;
        this.clientId = clientId;
        this.token = token;
        this.openId = openId;
        this.sessionId = sessionId;
    }

    public static PluginSession createSession(AuthenticCallback verifier, Activity activity, String clientId, String token,
                                              String openId, String sessionId) {
        return new PluginSession(verifier, activity, clientId, token, openId, sessionId);
    }

    public void start() {
        next = 0;
        onSuccess();
    }

    @Override
    public void onSuccess() {
        // With three actions, start's call runs action 0, its success runs action 1, then action
        // 2; the fourth call finds next at 3 and reports ok. An action that never calls onSuccess
        // stops the chain there.
        if (next < actions.length) {
            // next is incremented before process runs, so an action that calls onSuccess
            // synchronously moves the chain on to the following action, not back to itself.
            actions[next++].process(this);
        } else {
            AuthenticManager.getInstance().onVerifyOk();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getClientId() {
        return clientId;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AuthenticCallback getVerifier() {
        return verifier;
    }
}
