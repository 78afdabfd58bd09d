/*
 * Takes the SDK client handed back by ClientLoader, stores it on the SdkClientManager, records and
 * reports how long loading took, then hands off completion work to the UI thread.
 * SdkClientManager.init builds it with the manager, the loader, a shared stability record, the
 * start timestamp and the init arguments. onClientReady reads startTime to fill in clientTime and
 * passes itself to InitFinishedCallback, which later reads the manager and record fields to finish
 * the timing.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.text.StringDecoder;

public class InitClientCallback implements ClientLoader.ClientCallback {
    public final ClientLoader loader;
    public final long startTime;
    public final Context context;
    public final String appKey;
    public final VivoConfigInfo info;
    public final SdkClientManager manager;
    public final StabilityReporter2.StabilityRecord record;

    public InitClientCallback(SdkClientManager manager, ClientLoader loader, StabilityReporter2.StabilityRecord stabilityRecord,
                       long startTime, Context context, String appKey, VivoConfigInfo info) {
        this.manager = manager;
        this.loader = loader;
        this.record = stabilityRecord;
        this.startTime = startTime;
        this.context = context;
        this.appKey = appKey;
        this.info = info;
    }

    @Override
    public void onClientReady(ISdkClient sdkClient, int i) {
        String message = StringDecoder.decode(new byte[]{}, 80)
                + sdkClient.getClass().getClassLoader();
        LOG.d(StringDecoder.decode(new byte[]{}, 100), message);
        // The delivered client goes into the manager's client field, which the proxy's readiness
        // warning and getClientClassLoader check; the loader's own client goes into sdkClient,
        // which startClient passes on to the queue.
        SdkClientManager.setClient(this.manager, sdkClient);
        SdkClientManager.setSdkClient(this.manager, this.loader.getClient());
        // Measured from the timestamp taken in SdkClientManager.init before loading, e.g. start
        // 1000 and now 1350 gives 350 ms.
        this.record.clientTime = System.currentTimeMillis() - startTime;
        // Taken before reporting, so the initTime later computed from it also includes the report
        // call.
        long clientReadyTime = System.currentTimeMillis();
        StabilityReporter2.report(context, i, record);
        InitFinishedCallback finishedCallback = new InitFinishedCallback(this, clientReadyTime);
        InitFinishedRunner task = new InitFinishedRunner(this, finishedCallback);
        // The finish callback is wrapped and posted to the UI thread rather than run here.
        ThreadUtils.runOnUiThread(task);
    }
}
