package sdk.ouid;

import android.content.Context;

import sdk.core.OuidSource;
import sdk.core.OuidState;

/**
 * OUIDManager
 * Init method is necessary and should be invoked ahead of querying OUID.
 */
public class OuidManager {

    /**
     * Init the SDK
     *
     * @param context Context instance
     */
    public static void init(Context context) {

        OuidState.enabled = OuidSource.loader.impl.isEnabled(context.getApplicationContext());
        OuidState.initialized = true;
    }


    /**
     * Get OUID
     * Init method must be invoked ahead
     *
     * @return OUID
     */
    public static String getOuid(Context context) {

        if (OuidState.initialized) {
            return OuidSource.loader.impl.readOuid(context.getApplicationContext(), "OUID");
        }
        throw new RuntimeException("SDK Need Init First!");
    }

    /**
     * Check the state reported at init
     *
     * @return the enabled state found by init; throws an exception if init was not invoked.
     */
    public static boolean isInitialized() {
        if (OuidState.initialized) {
            return OuidState.enabled;
        }
        throw new RuntimeException("SDK Need Init First!");
    }
}
