package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.ResponseData;

/**
 * The channel server's answer: its result code (200 for success) and whether the channel is ready.
 */
public class ChannelResponse extends ResponseData {
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isSuccess() {
        return getCode() == 200;
    }
}
