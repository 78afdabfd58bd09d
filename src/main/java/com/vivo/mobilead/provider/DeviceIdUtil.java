package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * The ids of the platform's id provider, read through {@link ProviderAccessor}. The provider's
 * addresses are hidden; the device-wide ids use type 0 (OAID) and 3 (support state) and the
 * per-app VAID type 1, under this app's package name.
 */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    public static String queryOaid(Context context) {
        return query(context, 0);
    }

    public static String queryVaid(Context context) {
        return query(context, 1);
    }

    public static String querySupportInfo(Context context) {
        return query(context, 3);
    }

    private static String query(Context context, int type) {
        return context == null ? null : new ProviderAccessor(context).queryString(type, context.getPackageName());
    }
}
