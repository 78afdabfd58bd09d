/*
 * Static entry points that pass the enabled check and the OUID read to the shared ProviderClient,
 * creating it on first use.
 */
package sdk.provider;

import android.content.Context;

public class OuidFacade {

    public static boolean isEnabled(Context context) {
        return ProviderClient.getInstance(context).isEnabled();
    }

    public static String getOuid(Context context) {
        return ProviderClient.getInstance(context).getOuid();
    }
}
