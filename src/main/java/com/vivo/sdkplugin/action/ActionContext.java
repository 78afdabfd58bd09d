package com.vivo.sdkplugin.action;

/** What an action reports its success to: the chain goes on with the next action. */
public interface ActionContext {

    void onSuccess();
}
