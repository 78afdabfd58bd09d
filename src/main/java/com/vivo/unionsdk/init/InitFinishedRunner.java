package com.vivo.unionsdk.init;

import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Once the client is chosen: initialises it with the game's options through the call queue, which
 * then replays the calls the game made meanwhile.
 */
public class InitFinishedRunner extends SafetyTask {
    private final InitClientCallback parent;
    private final InitFinishedCallback finishedCallback;

    public InitFinishedRunner(InitClientCallback parent, InitFinishedCallback finishedCallback) {
        this.parent = parent;
        this.finishedCallback = finishedCallback;
    }

    @Override
    public void doTask() {
        SdkClientManager manager = parent.manager;
        SdkClientManager.getDispatcher(manager).init(SdkClientManager.getClient(manager), parent.context, parent.appKey,
                SdkClientManager.getConfigParams(manager), finishedCallback, parent.info.getInitCallback());
    }
}
