package com.vivo.sdkplugin.action;

/** One step of the verification chain. */
public interface Action {

    void process(ActionContext context);
}
