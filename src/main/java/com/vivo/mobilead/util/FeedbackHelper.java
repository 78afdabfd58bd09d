package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** Whether an ad offers the player its feedback: it does when it carries feedback reasons (its sub-items). */
public final class FeedbackHelper {

    private FeedbackHelper() {
    }

    public static boolean shouldShowFeedback(AdItem2 item) {
        return item != null && !item.getSubItems().isEmpty();
    }
}
