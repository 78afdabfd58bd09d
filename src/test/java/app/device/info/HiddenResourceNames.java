package app.device.info;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay dialogs look their layouts, views and drawables up by names they hide: a test gives each
 * hidden name (built with the decoder expressions the code uses) the app resource it stands for, and
 * hands the dialogs a context whose resources know these names.
 */
final class HiddenResourceNames {

    private static final Map<String, Integer> IDS = new HashMap<>();

    private HiddenResourceNames() {
    }

    static void name(String name, String type, int id) {
        IDS.put(type + '/' + name, id);
    }

    static Context context(Context base) {
        Resources real = base.getResources();
        final Resources named = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                Integer id = IDS.get(defType + '/' + name);
                return id != null ? id : super.getIdentifier(name, defType, defPackage);
            }
        };
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return named;
            }
        };
    }
}
