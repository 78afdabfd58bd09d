/*
 * Keeps a process-wide registry of plugin configs. register stores configs under their resolveId()
 * and maps a package name to the primary config's id. Lookups go either straight by id or from
 * package name through that map. init must give the singleton a context before register runs,
 * since register reads the app's own package name from it.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class UserInfoManager {
    private HashMap<String, String> packageKeys = new HashMap<>();
    private HashMap<String, PluginConfig> userInfos = new HashMap<>();
    private Context appContext;
    private String currentUserId;
    private static UserInfoManager instance;

    private UserInfoManager() {
    }

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }

        return instance;
    }

    public PluginConfig getUserInfoByKey(String key) {
        return this.userInfos.get(key);
    }

    public void setCurrentUserId(String value) {
        this.currentUserId = value;
    }

    public String getCurrentUserId() {
        return this.currentUserId;
    }

    /**
     * Only the first call takes effect, and the application context is kept rather than the
     * passed-in one.
     */
    public void init(Context context) {
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
        }
    }

    public void register(String packageName, PluginConfig primaryPlugin, PluginConfig alternatePlugin) {
        String str1 = StringDecoder.decode(new byte[]{  }, 0x32) ;
        String str3 = StringDecoder.decode(new byte[]{  }, 0xc) ;
        String msg = str1 + packageName + str3 + this.appContext.getPackageName();
        LOG.i(Base64CipherKt.decryptBase64(new byte[]{  }, 0xa1) , msg);
        // Registrations for any package other than this app's own are logged and otherwise
        // ignored.
        if (this.appContext.getPackageName().equals(packageName)) {
            synchronized(this.userInfos) {
                this.userInfos.put(primaryPlugin.resolveId(), primaryPlugin);
                if (alternatePlugin != null) {
                    this.userInfos.put(alternatePlugin.resolveId(), alternatePlugin);
                }
            }

            // A repeated id replaces the earlier config, and the package then points to the newest
            // primary.
            this.packageKeys.put(packageName, primaryPlugin.resolveId());
        }

    }

    /**
     * Only the package-to-id mapping is removed; configs stay in userInfos and can still be
     * reached through getUserInfoByKey.
     */
    public void unregister(String packageName, int unregConfig) {
        this.packageKeys.remove(packageName);
    }

    public PluginConfig getUserInfoByPackage(String packageName) {
        // An empty name, an empty mapping, or a package with no stored id all yield null.
        if (!TextUtils.isEmpty(packageName) && this.packageKeys.size() > 0) {
            String key = this.packageKeys.get(packageName);
            return TextUtils.isEmpty(key) ? null : this.userInfos.get(key);
        } else {
            return null;
        }
    }
}
