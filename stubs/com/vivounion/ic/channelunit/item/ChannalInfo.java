package com.vivounion.ic.channelunit.item;

/**
 * Stand-in for the channel reader library's result: whether a channel was found, the channel, and
 * the error that stopped the reading.
 */
public class ChannalInfo {
    public Throwable mException;
    private final boolean right;
    private final String channel;

    public ChannalInfo(boolean right, String channel, Throwable exception) {
        this.right = right;
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return right;
    }

    public String getChannel() {
        return channel;
    }
}
