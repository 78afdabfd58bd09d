/*
 * Keeps one process-wide channel, taken from the local store, the APK or a network reader, and
 * hands a server-checked channel to registered callbacks. init either restores a stored channel
 * and state or starts ChannelInfoLoader with this manager as the callback. onReadResult takes the
 * first result, persists it and starts the server requests. Queued listeners are answered once on
 * the main thread. channel and channelState are shared with the server reply.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.ClientStateManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 渠道包信息管理类
 */
public class ChannelInfoManager implements ChannelInfoCallback {
    private Context context;
    private String channel;
    private List<ChannelInfoCallback> callbacks;
    /**
     * Set once a channel result is taken; onReadResult ignores further results until
     * loadChannelInfo clears it.
     */
    private AtomicBoolean resultReceived = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 渠道信息对接状态
     * 0:初始未知状态；
     * 1:ready
     * 2:未ready
     */
    private int channelState = 0;
    private String lastResult = null;

    private ChannelInfoManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        callbacks = new Vector<>();
    }

    public static class InstanceHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取渠道信息
     */
    public String getChannel() {
        return channel;
    }

    /**
     * loadChannelInfo does nothing until this has set context; the application context is kept so
     * the singleton holds no activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        channel = ChannelStore.getInstance(this.context).getChannel();
        if (TextUtils.isEmpty(channel)) {
            ChannelInfoLoader.loadChannel(this.context, this);
        } else {
            LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 5), StringDecoder.decodeString(new byte[]{}, 238));
            // A stored channel counts as a received result, so a later onReadResult from another
            // source is ignored.
            resultReceived.set(true);
            channelState = ChannelStore.getInstance(this.context).getState();
        }
    }

    /**
     * Starts a network read only when no channel is known, init has run and no read is in flight.
     */
    public void loadChannelInfo() {
        if (!TextUtils.isEmpty(channel)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (loading.get()) {
            return;
        }
        resultReceived.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    @Override
    public void onReadResult(String s) {
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 153), StringDecoder.decodeString(new byte[]{}, 147) + callbacks.size());
        // First result wins: if the APK read and a network read both answer, channel keeps the
        // first one.
        if (resultReceived.get()) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 85), Base64CipherKt.decryptBase64(new byte[]{}, 153));
            return;
        }
        resultReceived.set(true);
        channel = s;
        ChannelStore.getInstance(context).saveChannel(s);

        sendChannelInfoToServer();

        // Callbacks registered before any result arrived are waiting; without them the server is
        // not asked.
        if (callbacks.size() > 0) {
            requestChannelFromServer();
        }
    }

    public void registerCallback(final ChannelInfoCallback callback) {
        callbacks.add(callback);

        // Example: state 1 answers at once from the local channel, state 0 or 2 asks the server
        // again, and with no result yet the callback waits for onReadResult.
        if (resultReceived.get()) {
            if (channelState == 1) {
                notifyCallbacks(lastResult);
            } else {
                requestChannelFromServer();
            }
        } else {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 184), Base64CipherKt.decryptBase64(new byte[]{}, 48));
        }
    }

    private void requestChannelFromServer() {
        if (TextUtils.isEmpty(channel)) {
            notifyCallbacks(null);
            return;
        }
        ChannelInfoRequest.requestChannel(context.getPackageName(), channel, new ResultCallback() {
            @Override
            public void onResult(int state, String result) {
                // 0 and 1 come from a successful response, while -1 and -2 from ChannelInfoRequest
                // reach default. Only the ready state is written to the store here.
                switch (state) {
                    case 0:// 对接层服务器返回未ready
                        ChannelInfoManager.this.channelState = 2;
                        break;
                    case 1:// 对接层服务器返回ready
                        ChannelInfoManager.this.channelState = 1;
                        ChannelStore.getInstance(context).setState(1);
                        break;
                    default:// 对接层服务器请求失败
                        // A failed request resets to unknown so the next registerCallback asks the
                        // server again; the state code is reported as an event.
                        ChannelInfoManager.this.channelState = 0;
                        //渠道错误上报
                        PayReporter.reportEvent(context, StringDecoder.decodeString(new byte[]{}, 253), new String[]{String.valueOf(state)});
                        break;
                }
                notifyCallbacks(result);
            }
        });
    }

    /**
     * 发送给服务端最新的渠道信息数据。
     */
    private void sendChannelInfoToServer() {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        //没有连接服务端则发送数据。
        if (!ClientStateManager.getInstance().isConnected()) {
            // The channel is pushed by command only while the client is not connected.
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channel);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 85), Base64CipherKt.decryptBase64(new byte[]{}, 248) + channel);
        }
    }

    private Handler mainHandler;

    private void notifyCallbacks(final String result) {
        if (callbacks.size() == 0) {
            return;
        }

        // Callbacks run on the main thread whichever thread delivered the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String s = result;
                if (s == null) {
                    s = "";
                }
                //service已经ready，channel以service的为准
                if (channelState == 1) {
                    // channelState is read when the runnable runs, so a ready server state makes
                    // the local channel override the server message.
                    s = channel;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(s);
                }
                // Listeners are one-shot: the list is emptied after each notification, so later
                // results need a new registerCallback.
                callbacks.clear();
                LOG.d(StringDecoder.decodeString(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{}, 237) + s);
            }
        });
    }

    /**
     * Values reaching onResult are 1 ready, 0 not ready, and -1 or -2 for failures produced by
     * ChannelInfoRequest.
     */
    public interface ResultCallback {
        /**
         * 结果回调
         *
         * @param state  返回值1表示service已ready，0：service未ready
         * @param result 读取渠道包结果，为空串或null表示读取失败
         */
        void onResult(int state, String result);
    }
}
