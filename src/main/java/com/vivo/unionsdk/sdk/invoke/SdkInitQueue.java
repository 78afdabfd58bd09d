/*
 * Holds SDK calls made before the client is ready and replays them on the UI thread, one call per
 * posted task, in FIFO order. init stores the client, starts its initSdk on the UI thread, and
 * then starts draining. Calls added through enqueue before init stay queued, because dispatch does
 * nothing while sdkClient is null.
 */
package com.vivo.unionsdk.sdk.invoke;

import android.content.Context;
import android.os.Looper;

import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class SdkInitQueue {
    /**
     * The queue is bounded at 100 calls. The queue's offer call returns false when it is full, and
     * enqueue ignores that, so extra calls are dropped.
     */
    private ArrayBlockingQueue<MethodInvoker> pendingCalls = new ArrayBlockingQueue(100);
    private ISdkClient sdkClient;

    // Runs one queued call on the UI thread, then schedules the next one.
    class DispatchTask extends SafetyTask {
        DispatchTask() {
        }

        @Override
        public void doTask() {
            // Several DispatchTasks can be pending at once, because each enqueue posts one. The
            // isEmpty check stops a surplus task from invoking a null poll result.
            if (!SdkInitQueue.this.pendingCalls.isEmpty()) {
                SdkInitQueue.this.pendingCalls.poll().invoke(SdkInitQueue.this.sdkClient);
            }
            // Re-dispatching after each call runs the rest of the queue as separate UI tasks
            // rather than one long block.
            SdkInitQueue.this.dispatch();
        }
    }

    /**
     * sdkClient is set before both steps, because the init task and dispatch both read it.
     */
    public void init(ISdkClient copySdkClient, final Context context, final String urlPath, final Map<String, String> config, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        this.sdkClient = copySdkClient;
        initOnUiThread(context, urlPath, config, sdkInitCallback, initCallback);
        // When init runs off the UI thread, this dispatch is posted after the init task, so queued
        // calls follow initSdk.
        dispatch();
    }

    private void initOnUiThread(final Context context, final String urlPath, final Map<String, String> config, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        SafetyTask initTask = new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 159), Base64CipherKt.decryptBase64(new byte[]{}, 89));
                    SdkInitQueue.this.sdkClient.initSdk(context, urlPath, config, sdkInitCallback, initCallback);
                } catch (Throwable t) {
                    LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 85));
                    SdkClientManager.getDispatcher(SdkClientManager.getInstance()).onCrash(t);
                }
            }
        };
        // on the UI thread already: the client is inited now, ahead of the calls already queued there for it
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initTask.run();
        } else {
            ThreadUtils.runOnUiThread(initTask);
        }
    }

    /**
     * Crashes reported before init are dropped.
     */
    public void onCrash(Throwable t) {
        if (this.sdkClient != null) {
            this.sdkClient.onCrash(t);
        }
    }

    /**
     * Each enqueue tries to dispatch at once, so calls made after init run without waiting for
     * another trigger.
     */
    public void enqueue(MethodInvoker methodInvoker) {
        this.pendingCalls.offer(methodInvoker);
        dispatch();
    }

    private void dispatch() {
        LOG.d(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 142));
        // Without a client there is nothing to invoke the calls on, so they wait for init to call
        // dispatch.
        if (!this.pendingCalls.isEmpty() && this.sdkClient != null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 61), Base64CipherKt.decryptBase64(new byte[]{}, 66));
            ThreadUtils.runOnUiThread(new DispatchTask());
        }
    }
}
