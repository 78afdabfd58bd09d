package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Stand-in for the channel reader library's entry: which reader an APK needs (1 the marked APK of
 * V1ChannelReader, 0 none) and the channel read with it.
 */
public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    public static int getMode(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName).isRight() ? 1 : 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
