/*
 * Opens an ad's destinations with Android intents. jump tries the deep link first and falls back
 * to the landing page, which is the interact info's URL opened the same way. Deep links and
 * landing pages use an ACTION_VIEW intent, and launchApp uses the package's launcher intent. Every
 * path ends in start, which only starts an activity that some app resolves and reports whether it
 * did.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.BackUrlInfo;

/** Takes the user where an ad leads: its deep link, the advertised app, or its landing page. */
public final class JumpUtils {

    private JumpUtils() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }

    /** The given bit (0 = lowest) of a type code. */
    public static int getFlag(int code, int bit) {
        // Moves the chosen bit to the bottom and masks it: for code 6 (binary 110), bit 1 gives 1
        // and bit 0 gives 0.
        return (code >> bit) & 1;
    }

    public static void jump(Context context, AdItem2 adItem, boolean autoDownload, boolean fromButton, BackUrlInfo backUrlInfo,
                            String sourceAppend, int actionType, int channel, int ecpm, boolean autoPlay, String source,
                            int position, boolean video) {
        // Passes clickType 0; all other arguments go on unchanged.
        jump(context, adItem, autoDownload, fromButton, backUrlInfo, sourceAppend, actionType, channel, ecpm, autoPlay,
                source, position, video, 0);
    }

    /** Opens the deep link, else the landing page (the ad's interact address). */
    public static void jump(Context context, AdItem2 adItem, boolean autoDownload, boolean fromButton, BackUrlInfo backUrlInfo,
                            String sourceAppend, int actionType, int channel, int ecpm, boolean autoPlay, String source,
                            int position, boolean video, int clickType) {
        // Nothing happens for a null ad, and a deep link that opens ends the jump here; the
        // remaining parameters do not affect where it goes.
        if (adItem == null || openDeepLink(context, adItem.getDeepLink())) {
            return;
        }
        openLanding(context, adItem);
    }

    static boolean openLanding(Context context, AdItem2 adItem) {
        // False when the ad has no interact info or when no app handles its URL.
        return adItem.getInteractInfo() != null && openDeepLink(context, adItem.getInteractInfo().getUrl());
    }

    /** Opens the address with the app that handles it; false when there is none. */
    static boolean openDeepLink(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return start(context, intent);
    }

    static boolean launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null for an app that is missing or has no launcher
        // activity; that case returns false.
        return intent != null && start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to start into, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Resolving first turns "no app handles this" into false instead of an
        // ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
