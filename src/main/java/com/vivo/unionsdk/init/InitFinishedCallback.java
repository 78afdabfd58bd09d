/*
 * Completion callback for SDK start-up: it forwards the event to the app's callback when one is
 * registered, then stores the time elapsed since the client became ready in the shared stability
 * record and logs that record.
 */
package com.vivo.unionsdk.init;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.text.StringDecoder;

public class InitFinishedCallback implements SdkInitCallback {
    public final InitClientCallback parent;
    public final long clientReadyTime;

    public InitFinishedCallback(InitClientCallback parent, long clientReadyTime) {
        this.parent = parent;
        this.clientReadyTime = clientReadyTime;
    }

    @Override
    public void onInitFinished() {
        // The app callback is optional, since setInitCallback may never have been called, so it is
        // forwarded only when present.
        if (SdkClientManager.getInitCallback(parent.manager) != null) {
            SdkClientManager.getInitCallback(parent.manager).onInitFinished();
        }
        // Elapsed time from the moment InitClientCallback saw the client ready, e.g. ready at 2000
        // and finished at 2600 gives 600 ms.
        parent.record.initTime = System.currentTimeMillis() - clientReadyTime;
        String message = StringDecoder.decode(new byte[]{}, 245) + String.valueOf(parent.record);
        LOG.d(StringDecoder.decode(new byte[]{}, 174),
                message);
    }
}
