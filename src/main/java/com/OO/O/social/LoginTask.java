/*
 * SocialManager.login posts this task. When it runs, it looks up the agent for agentType and
 * starts its login with a LoginCallback that writes result. With no matching agent, nothing is
 * called and result stays null.
 */
package com.OO.O.social;

import com.sdk.agent.api.SocialSdkAgent;

import java.util.HashMap;

public class LoginTask implements Runnable {
    /** The agent's answer, once it came. */
    public volatile HashMap<String, String> result;
    public final int agentType;

    public LoginTask(SocialManager socialManager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }

    }
}
