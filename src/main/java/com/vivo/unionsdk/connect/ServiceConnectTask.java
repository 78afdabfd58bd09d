package com.vivo.unionsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.text.StringDecoder;

/**
 * The connection used when the service app is missing or older than the plug-in connection needs:
 * binds the service app's service that answers the service interface (no other app's) and reports 0
 * once it is there, 4 when the service app doesn't offer it, 3 when the binding is refused.
 */
public class ServiceConnectTask extends BasePluginClient {
    private static final String TAG = "ServiceConnectTask";
    private ExecuteServiceAIDL service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ExecuteServiceAIDL.Stub.asInterface(binder);
            finish(service == null ? 3 : 0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public ServiceConnectTask(Context context, String appKey, int clientType, PluginCallback callback) {
        super(context, appKey, clientType, callback);
    }

    public ExecuteServiceAIDL getServiceAidl() {
        return service;
    }

    @Override
    public void connect() {
        Intent intent = new Intent(ExecuteServiceAIDL.DESCRIPTOR);
        intent.setPackage(StringDecoder.decode(new byte[]{}, 186)); // the service app, as ConnectManager looks it up
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null) {
            LOG.i(TAG, "no service app installed");
            finish(4);
            return;
        }
        intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            context.unbindService(connection);
            finish(3);
        }
    }

    @Override
    public void disconnect() {
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
        service = null;
    }

    /** Reports as a binding does: on a later turn of the main looper. */
    private void finish(final int result) {
        if (callback != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished(result);
                }
            });
        }
    }
}
