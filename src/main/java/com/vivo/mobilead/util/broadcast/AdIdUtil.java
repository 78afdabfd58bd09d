/*
 * Assigns a fresh random unique id to an ad item when its info has a nonzero countdown or reward
 * time, or when it has no source id and its first image's type is above 10. Otherwise the item's
 * id is left as it was.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdImage;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdItem2;

import java.util.List;
import java.util.UUID;

import app.crypto.text.StringDecoder;

public class AdIdUtil {
    public static String randomId() {
        // Builds the id from a random UUID's text, with every occurrence of the decoded string
        // removed.
        return UUID.randomUUID().toString().replace(StringDecoder.decode(new byte[]{-105}, 186), "");
    }

    public static void fillIds(AdItem2 item) {
        if (item != null && item.getAdInfo() != null) {
            AdInfo2 adInfo = item.getAdInfo();
            int countdown = adInfo.getCountdown();
            int rewardTime = adInfo.getRewardTime();
            if (countdown != 0 || rewardTime != 0) {
                item.setUniqueId(randomId());
            }

            if (TextUtils.isEmpty(item.getSourceId())) {
                List<AdImage> images = item.getAdInfo().getImages();
                if (images != null && images.size() > 0) {
                    AdImage image = images.get(0);
                    if (image != null && image.getType() > 10) {
                        item.setUniqueId(randomId());
                    }
                }
            }
        }

    }
}
