/*
 * The two-argument SocialManager.login posts this task. When it runs, it looks up the agent for
 * agentType and calls its login with loginType and a LoginTypedCallback that writes result. With
 * no matching agent, nothing is called and result stays null.
 */
package com.OO.O.social;

import com.sdk.agent.api.SocialSdkAgent;

import java.util.HashMap;

public class LoginTypedTask implements Runnable {
    /** The agent's answer, once it came. */
    public volatile HashMap<String, String> result;
    public final int agentType;
    public final int loginType;

    public LoginTypedTask(SocialManager socialManager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.login(loginType, new LoginTypedCallback(this));
        }

    }
}
