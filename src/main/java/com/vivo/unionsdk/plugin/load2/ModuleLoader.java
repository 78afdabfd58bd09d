/*
 * Creates plugin modules from class names found in a string map and then starts them. Each entry
 * whose key begins with a decoded prefix names a class, which is built through reflection, cast to
 * Plugin and added to the ModuleRegistry singleton. After the scan, the registry's loadAll starts
 * the registered modules. A class that cannot be built is logged and reported, and the scan goes
 * on with the next entry.
 */
package com.vivo.unionsdk.plugin.load2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ModuleLoader {
    public static void loadModules(Context context, Map<String, String> metadata) {
        for (String key : metadata.keySet()) {

            if (!TextUtils.isEmpty(key)) {
                String prefix = StringDecoder.decode(new byte[]{}, 190);
                if (key.startsWith(prefix)) {
                    String moduleClass = metadata.get(key);
                    if (!TextUtils.isEmpty(moduleClass)) {
                        try {
                            // newInstance needs a public no-argument constructor. A class that
                            // does not implement Plugin throws ClassCastException, which is caught
                            // below like a missing class.
                            Plugin module = (Plugin) Class.forName(moduleClass).newInstance();
                            ModuleRegistry.getInstance().register(module);
                        } catch (Exception e) {
                            String msg = StringDecoder.decode(new byte[]{}, 228) + moduleClass +
                                    Base64CipherKt.decryptBase64(new byte[]{}, 134);

                            LOG.e(StringDecoder.decode(new byte[]{}, 157), msg, e);

                            StabilityReporter.getInstance().report(e, false);
                        }
                    }
                }
            }
        }

        // This runs once, after the whole map has been scanned, and it loads every module in the
        // registry, including any registered before this call.
        ModuleRegistry.getInstance().loadAll(context);
    }
}
