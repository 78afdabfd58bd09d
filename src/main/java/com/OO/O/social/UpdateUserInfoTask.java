/*
 * SocialManager.updateUserInfo posts this task, which looks up the agent for agentType when it
 * runs. An updateType of 0 calls the one-argument updateUserInfo with an UpdateUserInfoCallback;
 * any other value calls the typed form with an UpdateUserInfoTypedCallback and passes updateType
 * on. Both callbacks write result, which stays null when no agent matches.
 */
package com.OO.O.social;

import com.sdk.agent.api.SocialSdkAgent;

import java.util.HashMap;

public class UpdateUserInfoTask implements Runnable {
    /** The agent's answer, once it came. */
    public volatile HashMap<String, String> result;
    public final int agentType;
    public final int updateType;

    public UpdateUserInfoTask(SocialManager socialManager, int agentType, int updateType) {
        this.agentType = agentType;
        this.updateType = updateType;
    }

    @Override
    public void run() {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            if (updateType == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoTypedCallback(this), updateType);
            }
        }

    }
}
