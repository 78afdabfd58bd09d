package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Stand-in for the channel reader library's reader of channel-marked APKs. The stand-in's mark is
 * the APK's ZIP comment: its text is the channel.
 */
public final class V1ChannelReader {

    private V1ChannelReader() {
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            boolean found = comment != null && !comment.isEmpty();
            return new ChannalInfo(found, found ? comment : "", null);
        } catch (Exception e) {
            return new ChannalInfo(false, "", e);
        }
    }
}
