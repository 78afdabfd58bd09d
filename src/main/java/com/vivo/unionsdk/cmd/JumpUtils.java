package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.ui.PageActivity;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Jumps to the platform's pages: links opened in the platform's apps, pages of its service by type,
 * and the client's own pages shown in the app (PageActivity).
 */
public final class JumpUtils {
    /** Intent extra: the package that asked for the page. */
    public static final String EXTRA_CALLER = "caller_package";

    private JumpUtils() {
    }

    /** Opens a link of the platform, with the caller's package and the parameters. */
    public static void jumpTo(Activity activity, String url, String callerPackage, HashMap<String, String> params) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(url, params)));
        intent.putExtra(EXTRA_CALLER, callerPackage);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "nothing opens " + url, e);
        }
    }

    /** Opens a page of the service by its type. */
    public static void jumpTo(Activity activity, int type, String callerPackage, HashMap<String, String> params) {
        if (activity == null) {
            return;
        }
        CommandClient.getInstance().sendCommandToServer(callerPackage, new JumpCommand(activity, type, params));
    }

    public static void jumpToGameCenter(Activity activity, String url, String callerPackage, HashMap<String, String> params) {
        jumpTo(activity, url, callerPackage, params);
    }

    /** Shows a page of the client (the URL with its parameters; an address among the parameters wins) in PageActivity. */
    public static void jumpToClientActivity(Activity activity, String url, String callerPackage, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PageActivity.class);
        intent.putExtra(PageActivity.EXTRA_URL, url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra(EXTRA_CALLER, callerPackage);
        activity.startActivity(intent);
    }
}
