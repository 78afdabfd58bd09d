/*
 * Collects device and version parameters, sends them through DataLoader with a parser and a
 * listener, and delivers at most one update offer to UpdateCallback. The parser turns the JSON
 * reply into an UpdateInfo. The listener then drops the offer in three cases: when the installed
 * plugin's versionCode is not below the offered version, when PluginInfoStore already has a record
 * for the download URL, or when needUpdate is false. The installed plugin info is read once before
 * the request is sent, and the listener compares against that snapshot. A failed load is only
 * logged, and the callback is never called for it.
 */
package com.vivo.unionsdk.plugin.upgrade.remote.net;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.modules.installer.PluginInfo;
import com.vivo.unionsdk.modules.installer.PluginInfoStore;
import com.vivo.unionsdk.plugin.upgrade.remote.model.UpdateInfo;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class UpdateRequester {
    public static void request(final Context context, final UpdateCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // The map holds the device's unique id, product name, OS release, API level, connection
        // type, an SDK version and the installed plugin version, each stored as a string.
        String id = DeviceInfoReporter.getInstance(context).getUniqueId();
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 61), id);
        String productName = Device.getProductName();
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 198), productName);
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 204),
                StringDecoder.decode(new byte[]{}, 48));
        String release = Build.VERSION.RELEASE;
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 84), release);
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        map.put(StringDecoder.decode(new byte[]{}, 231), sdkInt);
        String connectionType = NetworkUnit.getConnectionType(context);
        map.put(StringDecoder.decode(new byte[]{}, 231), connectionType);
        String sdkVersion = String.valueOf(4771);
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 103), sdkVersion);
        final PluginInfo installed = PluginInfoStore.getInstance(context).getPluginInfo();
        // Mixing an int with 0L promotes the value to long, so it is still written as a plain
        // decimal: an installed versionCode of 12 sends "12", and no stored plugin sends "0".
        String installedVersion = String.valueOf(installed != null ? installed.versionCode : 0L);
        map.put(StringDecoder.decode(new byte[]{}, 109), installedVersion);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.e(StringDecoder.decode(new byte[]{}, 142),
                        Base64CipherKt.decryptBase64(new byte[]{}, 218));
            }

            @Override
            public void onDataLoadSucceeded(ResponseData entity) {
                // The cast expects the response to be the UpdateInfo that the parser below builds.
                UpdateInfo info = (UpdateInfo) entity;
                PluginInfo current = installed;
                // 已安装版本不低于服务端版本时不更新
                if (current != null && current.versionCode >= info.version) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 157),
                            Base64CipherKt.decryptBase64(new byte[]{}, 16));
                    return;
                }
                // A download URL already on record stops the offer, even when its version is
                // newer.
                if (PluginInfoStore.getInstance(context).hasRecord(info.downloadUrl)) {
                    String message = StringDecoder.decode(new byte[]{}, 55) + info.downloadUrl;
                    LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 192), message);
                    return;
                }
                // Only an offer that passed both earlier checks and is flagged as needed reaches
                // the callback. Otherwise the request ends with a log line.
                if (info.needUpdate) {
                    callback.onUpdateAvailable(info);
                } else {
                    LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 227),
                            Base64CipherKt.decryptBase64(new byte[]{}, 178));
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject object) {
                UpdateInfo info = new UpdateInfo();
                // A missing JSON body yields an UpdateInfo with needUpdate false, so it can never
                // reach the callback.
                if (object == null) {
                    info.needUpdate = false;
                    return info;
                }
                info.needUpdate = JsonParser.getBoolean(object,
                        Base64CipherKt.decryptBase64(new byte[]{}, 57));
                info.downloadUrl = JsonParser.getString(object,
                        StringDecoder.decode(new byte[]{}, 63));
                info.version = JsonParser.getInt(object,
                        StringDecoder.decode(new byte[]{}, 129));
                info.md5 = JsonParser.getString(object,
                        StringDecoder.decode(new byte[]{}, 128));
                JsonParser.getLong(object, Base64CipherKt.decryptBase64(new byte[]{}, 98));
                info.description = JsonParser.getString(object, Base64CipherKt.decryptBase64(new byte[]{}, 45));
                return info;
            }
        };
        // Sends the parameter map together with the parser and listener defined above. The
        // listener's cast depends on this parser producing the response object.
        DataLoader.load(StringDecoder.decode(new byte[]{}, 251), map,
                listener, parser);
    }

    /**
     * Within this class it is called only with a non-null UpdateInfo whose version is above the
     * installed snapshot, whose URL has no record, and whose needUpdate flag is true.
     */
    public interface UpdateCallback {
        void onUpdateAvailable(UpdateInfo info);
    }
}
