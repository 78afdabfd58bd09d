package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayRequestCallback;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.unionsdk.connect.BasePluginClient;
import com.vivo.unionsdk.connect.PluginServiceClient;
import com.vivo.unionsdk.utils.LOG;

/**
 * The client's end of the command link with the platform's service: sends commands through the
 * current connection and hands the service's commands to the handler registered for their id.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();

    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;
    private BasePluginClient invoker;

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the context and registers the handlers of the commands the service sends to the client manager. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        registerCallback(new PayResultCallback());
        registerCallback(new PayRequestCallback());
    }

    public void onInvokerChanged(BasePluginClient invoker) {
        this.invoker = invoker;
    }

    public void registerCallback(Callback callback) {
        synchronized (callbacks) {
            callbacks.put(callback.getCmdId(), callback);
        }
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginServiceClient ? ((PluginServiceClient) invoker).getServiceAidl() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker instanceof PluginServiceClient) {
                ((PluginServiceClient) invoker).sendCommand(command);
            } else {
                LOG.w(TAG, "not connected, dropped " + command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "send failed: " + command, e);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** A command from the service: its id, its JSON parameters, and whether a player is logged in. */
    public void onReceiveServerCommand(int cmdId, String json, boolean isLogin) {
        Callback callback;
        synchronized (callbacks) {
            callback = callbacks.get(cmdId);
        }
        if (callback == null) {
            LOG.w(TAG, "no handler for command " + cmdId);
            return;
        }
        callback.setParams(json);
        callback.doExec(context, isLogin);
    }
}
